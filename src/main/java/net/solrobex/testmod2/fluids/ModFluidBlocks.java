/*
 * Attaches the block registers of fifteen fluid classes to the given event bus, so their liquid
 * blocks are created during block registration. Each of those block suppliers calls SOURCE.get(),
 * so the matching fluid registers must also be attached, and ModFluids does that.
 */
package net.solrobex.testmod2.fluids;

import net.neoforged.bus.api.IEventBus;

public class ModFluidBlocks {

    /**
     * A DeferredRegister can be attached to a bus only once, so call this method a single time.
     */
    public static void register(IEventBus bus) {
        IronSlurryFluid.BLOCKS.register(bus);
        CopperSlurryFluid.BLOCKS.register(bus);
        GoldSlurryFluid.BLOCKS.register(bus);
        LeadSlurryFluid.BLOCKS.register(bus);
        OsmiumSlurryFluid.BLOCKS.register(bus);
        TinSlurryFluid.BLOCKS.register(bus);
        UraniumSlurryFluid.BLOCKS.register(bus);
        FluoriteSlurryFluid.BLOCKS.register(bus);
        RedstoneSlurryFluid.BLOCKS.register(bus);
        LapisSlurryFluid.BLOCKS.register(bus);
        CoalSlurryFluid.BLOCKS.register(bus);
        HydrogenatedCoalSlurryFluid.BLOCKS.register(bus);
        DiamondSlurryFluid.BLOCKS.register(bus);
        FlotationSludgeFluid.BLOCKS.register(bus);
        ConcentratedSulfuricAcidFluid.BLOCKS.register(bus);
    }
}
