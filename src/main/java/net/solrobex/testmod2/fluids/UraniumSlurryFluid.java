/*
 * Registers a uranium slurry source fluid, its flowing form and the liquid block that places it in
 * the world, through deferred registers in the "testmod2" namespace. Every entry is a supplier, so
 * nothing is built until its register fires. The two fluids and the block refer to each other only
 * through holders. properties() links the fluid type, both fluids, the bucket item and the block
 * into the settings that each fluid is built from.
 */
package net.solrobex.testmod2.fluids;

import net.solrobex.testmod2.item.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class UraniumSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<net.minecraft.world.level.block.Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");


    /**
     * Registered as "uranium_slurry". Its supplier calls properties(), so the settings are built
     * when the fluid is created.
     */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("uranium_slurry", () ->
                    new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_uranium_slurry", () ->
                    new BaseFlowingFluid.Flowing(properties()));

    /**
     * The block wraps the source fluid. Entities pass through it, other blocks can replace it,
     * pistons destroy it, and breaking it drops nothing.
     */
    public static final DeferredHolder<net.minecraft.world.level.block.Block, LiquidBlock> URANIUM_SLURRY_BLOCK =
            BLOCKS.register("uranium_slurry", () ->
                    new LiquidBlock(SOURCE.get(),
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.COLOR_BROWN)
                                    .replaceable()
                                    .liquid()
                                    .noCollission()
                                    .pushReaction(PushReaction.DESTROY)
                                    .strength(100.0F)
                                    .noLootTable()
                    )
            );


    /**
     * The holder method references delay each fluid lookup until it is called. That lets the
     * source and flowing fluids refer to each other. Each call returns a new Properties object.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.URANIUM_SLURRY_TYPE,
                SOURCE::get,
                FLOWING::get

        )
                .bucket(ModItems.URANIUM_SLURRY_BUCKET)
                .block(URANIUM_SLURRY_BLOCK);
    }
}
