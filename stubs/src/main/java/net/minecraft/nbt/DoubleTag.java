// Stand-in for Minecraft: a double in saved data.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return TAG_DOUBLE; }
    /**
     * Read as an int, -1.5 gives -1 here; Minecraft floors it to -2.
     */
    @Override public Number getAsNumber() { return Double.valueOf(value); }
}
