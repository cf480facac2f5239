/*
 * Declares the lapis slurry source and flowing fluids and their liquid block through deferred
 * registers in the testmod2 namespace, so nothing is built until the registry events run. Each
 * fluid's properties tie it to the lapis slurry fluid type, to its partner fluid, to a bucket item
 * and to the block, and the block wraps the source fluid. ModFluids attaches the fluid register
 * and ModFluidBlocks attaches the block register.
 */
package net.solrobex.testmod2.fluids;

import net.solrobex.testmod2.item.ModItems;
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

public class LapisSlurryFluid {

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    /**
     * Each supplier calls properties() afresh, so the source and flowing fluids hold separate but
     * equal property objects.
     */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("lapis_slurry",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_lapis_slurry",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    public static final DeferredHolder<Block, LiquidBlock> LAPIS_SLURRY_BLOCK =
            BLOCKS.register("lapis_slurry",
                    () -> new LiquidBlock(SOURCE.get(),
                            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).replaceable().liquid().noCollission()
                                    .pushReaction(PushReaction.DESTROY).strength(100.0f).noLootTable()));

    /**
     * SOURCE::get and FLOWING::get are looked up only when a fluid asks for its partner, so the
     * two fluids can refer to each other before either exists.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.LAPIS_SLURRY_TYPE, SOURCE::get, FLOWING::get)
                .bucket(ModItems.LAPIS_SLURRY_BUCKET)
                .block(LAPIS_SLURRY_BLOCK);
    }
}
