// Stand-in for Minecraft: a shader program, known only by name (nothing is compiled).
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    @Override public String toString() { return "ShaderInstance[" + name + "]"; }
}
