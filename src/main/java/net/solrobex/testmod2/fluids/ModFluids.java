/*
 * Attaches the fluid-type register and each fluid class's fluid register to the given mod event
 * bus. After that, the deferred suppliers run when the game builds its fluid-type and fluid
 * registries. Liquid blocks are not attached here; ModFluidBlocks attaches the block registers of
 * the classes it lists.
 */
package net.solrobex.testmod2.fluids;

import net.neoforged.bus.api.IEventBus;

public class ModFluids {

    public static void register(IEventBus bus) {
        // Every fluid below takes its type from ModFluidTypes through a supplier, so this register
        // must be attached for any of them to resolve.
        ModFluidTypes.FLUID_TYPES.register(bus);
        IronSlurryFluid.FLUIDS.register(bus);
        CopperSlurryFluid.FLUIDS.register(bus);
        GoldSlurryFluid.FLUIDS.register(bus);
        LeadSlurryFluid.FLUIDS.register(bus);
        OsmiumSlurryFluid.FLUIDS.register(bus);
        TinSlurryFluid.FLUIDS.register(bus);
        UraniumSlurryFluid.FLUIDS.register(bus);
        FluoriteSlurryFluid.FLUIDS.register(bus);
        RedstoneSlurryFluid.FLUIDS.register(bus);
        LapisSlurryFluid.FLUIDS.register(bus);
        CoalSlurryFluid.FLUIDS.register(bus);
        HydrogenatedCoalSlurryFluid.FLUIDS.register(bus);
        DiamondSlurryFluid.FLUIDS.register(bus);
        FlotationSludgeFluid.FLUIDS.register(bus);
        MoltenGlassFluid.FLUIDS.register(bus);
        GrindingFluid.FLUIDS.register(bus);
        DirtyGrindingFluid.FLUIDS.register(bus);
        OpticalPolishingFluid.FLUIDS.register(bus);
        MoltenAtomicAlloyFluid.FLUIDS.register(bus);
        MoltenInfusedAlloyFluid.FLUIDS.register(bus);
        MoltenReinforcedAlloyFluid.FLUIDS.register(bus);
        ConcentratedSulfuricAcidFluid.FLUIDS.register(bus);
    }
}
