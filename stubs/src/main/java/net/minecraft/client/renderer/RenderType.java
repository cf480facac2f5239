// Stand-in for Minecraft: a render layer, known by name (nothing is drawn).
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;

    protected RenderType(String name) { this.name = name; }

    public static RenderType solid() { return SOLID; }
    public static RenderType translucent() { return TRANSLUCENT; }

    @Override public String toString() { return "RenderType[" + name + "]"; }
}
