// Stand-in for Minecraft: the registries as one HolderLookup.Provider; here always the built-in ones.
package net.minecraft.core;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
}
