// Stand-in for NeoForge FML: something a mod can offer to the loader or to other mods through its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
