// Stand-in for NeoForge: a mod config's shape, built by its Builder. The mod's config holds no values, so neither does this.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private ModConfigSpec() {
    }

    /** There are no values, so there is nothing to set. */
    @Override
    public void loadDefaults() {
    }

    public static class Builder {
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }
}
