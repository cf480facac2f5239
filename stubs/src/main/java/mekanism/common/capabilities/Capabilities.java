// Stand-in for Mekanism: its capabilities (chemical handlers, heat handlers).
package mekanism.common.capabilities;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.heat.IHeatHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * Mekanism's own class also holds others, such as STRICT_ENERGY, absent here.
 */
public final class Capabilities {
    public static final MultiTypeCapability<IChemicalHandler> CHEMICAL =
            new MultiTypeCapability<>(ResourceLocation.fromNamespaceAndPath(MekanismAPI.MEKANISM_MODID, "chemical_handler"), IChemicalHandler.class);

    public static final BlockCapability<IHeatHandler, Direction> HEAT =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath(MekanismAPI.MEKANISM_MODID, "heat_handler"), IHeatHandler.class);

    private Capabilities() {}
}
