// Stand-in for NeoForge: the physical side (client or dedicated server).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;
}
