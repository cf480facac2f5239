/*
 * Declares the molten atomic alloy source and flowing fluids and a red-mapped liquid block through
 * deferred registers in the testmod2 namespace. Both fluids share MOLTEN_ATOMIC_ALLOY_TYPE and
 * reach each other only through method references, which are resolved after registration. The
 * block wraps the source fluid, and ModFluids attaches the fluid register.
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

public class MoltenAtomicAlloyFluid {

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("molten_atomic_alloy",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_molten_atomic_alloy",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * SOURCE.get() runs inside this supplier, so the source fluid must already be registered when
     * the block is built. Pistons destroy the block, and it drops nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> MOLTEN_ATOMIC_ALLOY_BLOCK =
            BLOCKS.register("molten_atomic_alloy",
                    () -> new LiquidBlock(SOURCE.get(),
                            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).replaceable().liquid().noCollission()
                                    .pushReaction(PushReaction.DESTROY).strength(100.0f).noLootTable()));

    /**
     * Links no bucket, unlike the slurry fluids. The block above is linked both here and
     * through its own constructor.
     */
    private static BaseFlowingFluid.Properties properties() {
        // The ::get reference, like the bare holder used in the slurry classes, defers the block
        // lookup until a fluid actually needs it.
        return new BaseFlowingFluid.Properties(ModFluidTypes.MOLTEN_ATOMIC_ALLOY_TYPE, SOURCE::get, FLOWING::get)
                .block(MOLTEN_ATOMIC_ALLOY_BLOCK::get);
    }
}
