// Stand-in for Minecraft: a float in saved data.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public Number getAsNumber() { return Float.valueOf(value); }
}
