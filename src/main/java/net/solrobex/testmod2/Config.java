package net.solrobex.testmod2;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config, registered by the main class. It holds no values yet.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC = BUILDER.build();
}
