// Stand-in for NeoForge FML: the shape of a mod config (what ModConfigSpec builds).
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** True before any value has been loaded. */
    boolean isEmpty();

    /** Puts every value at its default (the stand-in reads no config files). */
    void loadDefaults();

    boolean isLoaded();
}
