// Stand-in for Minecraft: the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6699D8);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19, 0x7FCC19);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x999999);
    public static final MapColor COLOR_BROWN = new MapColor(26, 0x664C33);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
