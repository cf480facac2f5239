// Stand-in for NeoForge: the registries NeoForge adds.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Fluid-type registry reuses BuiltInRegistries here; NeoForge builds its own.
 */
public final class NeoForgeRegistries {
    public static final Registry<FluidType> FLUID_TYPES = BuiltInRegistries.FLUID_TYPE_REGISTRY;

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));
    }

    private NeoForgeRegistries() {}
}
