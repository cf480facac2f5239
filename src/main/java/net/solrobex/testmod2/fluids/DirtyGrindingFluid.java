/*
 * Registers the dirty_grinding_fluid source fluid, its flowing form and the matching liquid block
 * in the testmod2 namespace with NeoForge deferred registers. properties() ties the fluid type in
 * ModFluidTypes to both fluid holders and the block holder; the fluid suppliers call it when the
 * fluid registry fires, and the block supplier reads SOURCE in turn.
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

/**
 * The block has a gray map colour, is replaceable, has no collision, breaks under a piston push,
 * has strength 100 and drops nothing.
 */
public class DirtyGrindingFluid {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    /**
     * Block and source fluid share the path dirty_grinding_fluid, which works because each lives
     * in its own registry.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    // --------------------------
    // Properties (authoritative)
    // --------------------------
    private static BaseFlowingFluid.Properties properties() {
        // Only the block is linked here; no bucket item is set on these properties, so this class
        // ties no bucket to the fluid. Each call runs at registry time and yields a new instance.
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.DIRTY_GRINDING_FLUID_TYPE,
                SOURCE::get,
                FLOWING::get
            ).block(DIRTY_GRINDING_FLUID_BLOCK);
    }

    // ----------------
    // Fluid registrations
    // ----------------
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("dirty_grinding_fluid",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_dirty_grinding_fluid",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    // ----------------
    // Block registration
    // ----------------
    public static final DeferredHolder<net.minecraft.world.level.block.Block, LiquidBlock> DIRTY_GRINDING_FLUID_BLOCK =
            BLOCKS.register("dirty_grinding_fluid",
                    () -> new LiquidBlock(
                            SOURCE.get(),
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.COLOR_GRAY)
                                    .replaceable()
                                    .liquid()
                                    .noCollission()
                                    .pushReaction(PushReaction.DESTROY)
                                    .strength(100f)
                                    .noLootTable()
                    )
            );
}
