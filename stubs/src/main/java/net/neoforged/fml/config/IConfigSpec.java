// Stand-in for NeoForge FML: the shape of a mod config (what ModConfigSpec builds).
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** Puts every value at its default (the stand-in reads no config files). */
    void loadDefaults();
}
