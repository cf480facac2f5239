// Stand-in for Mekanism: the API entry point, holding the chemical registry.
package mekanism.api;

import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalBuilder;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class MekanismAPI {
    public static final String MEKANISM_MODID = "mekanism";

    public static final ResourceKey<Registry<Chemical>> CHEMICAL_REGISTRY_NAME =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(MEKANISM_MODID, "chemical"));

    /** Id of the empty chemical, the registry's default entry. */
    public static final ResourceLocation EMPTY_CHEMICAL_NAME = ResourceLocation.fromNamespaceAndPath(MEKANISM_MODID, "empty");

    /**
     * Chemicals by id. Empty until Mekanism's own chemicals are registered
     * (mekanism.common.registries.MekanismChemicals.bootstrap()) or another mod's DeferredRegister fills it.
     */
    public static final DefaultedRegistry<Chemical> CHEMICAL_REGISTRY =
            BuiltInRegistries.add(new DefaultedRegistry<>(CHEMICAL_REGISTRY_NAME, EMPTY_CHEMICAL_NAME));

    /** The chemical of ChemicalStack.EMPTY. */
    public static final Chemical EMPTY_CHEMICAL = new Chemical(
            ChemicalBuilder.builder(ResourceLocation.fromNamespaceAndPath(MEKANISM_MODID, "empty")).tint(0xFFFFFF), true);

    private MekanismAPI() {}
}
