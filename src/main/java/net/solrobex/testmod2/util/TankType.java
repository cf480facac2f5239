/*
 * Lists tank roles, including NONE, each serialized as its lowercase constant name.
 */
package net.solrobex.testmod2.util;

import net.minecraft.util.StringRepresentable;

import java.util.Locale;

public enum TankType implements StringRepresentable {
    NONE,
    WATER_INPUT,
    SLURRY_OUTPUT,
    SLUDGE_OUTPUT,
    LUBRICANT_INPUT,
    WASTE_LUBRICANT_OUTPUT;

    @Override
    public String getSerializedName() {
        // Locale.ROOT avoids locale-specific casing, so WATER_INPUT becomes water_input.
        return this.name().toLowerCase(Locale.ROOT);
    }
}
