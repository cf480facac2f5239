/*
 * Registers grinding fluid as source, flowing and block entries in the testmod2 namespace. Unlike
 * the slurries, its Properties set no bucket, so no bucket item is linked to it through these
 * registrations. As elsewhere, every entry is built lazily by a supplier, and the entries are tied
 * together through the static holders.
 */
package net.solrobex.testmod2.fluids;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class GrindingFluid {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("grinding_fluid", () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_grinding_fluid", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * A fresh Properties is made for the source and one for the flowing form. Both share the type
     * and block, and use method references so each form can reach the other. Omitting bucket()
     * leaves the default. GRINDING_FLUID_BLOCK is read only when a supplier calls this, after the
     * field is set.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.GRINDING_FLUID_TYPE,
                SOURCE::get, FLOWING::get
        ).block(GRINDING_FLUID_BLOCK);
    }

    /**
     * Wraps the registered source fluid, so it needs SOURCE filled first. Light grey map colour,
     * piston DESTROY reaction and no loot table.
     */
    public static final DeferredHolder<Block, LiquidBlock> GRINDING_FLUID_BLOCK = BLOCKS.register(
            "grinding_fluid", () -> new LiquidBlock(GrindingFluid.SOURCE.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0f)
                            .noLootTable()));


}
