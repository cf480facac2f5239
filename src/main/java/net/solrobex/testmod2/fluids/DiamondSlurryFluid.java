/*
 * Registers the diamond_slurry source fluid, its flowing form and its liquid block in the testmod2
 * namespace through NeoForge deferred registers. properties() gathers the fluid type from
 * ModFluidTypes, both fluid holders, the diamond slurry bucket from ModItems and the block holder,
 * and each fluid supplier calls it only once the fluid registry fires, so the holders it names are
 * bound by then.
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

/**
 * The block uses a brown map colour, can be replaced, has no collision, breaks when pushed by a
 * piston, has hardness and resistance 100 and drops no items.
 */
public class DiamondSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    /**
     * Block entries go here; the block supplier calls SOURCE.get(), so the source fluid must be
     * bound before this block is built.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    // --------------------------
    // Properties (authoritative)
    // --------------------------
    private static BaseFlowingFluid.Properties properties() {
        // Source and Flowing each receive a fresh Properties from this call; holders and method
        // references defer every lookup until registration, so fields below this method are
        // assigned when read.
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.DIAMOND_SLURRY_TYPE,
                SOURCE::get,
                FLOWING::get
            )
            .bucket(ModItems.DIAMOND_SLURRY_BUCKET)
            .block(DIAMOND_SLURRY_BLOCK);
    }

    // ----------------
    // Fluid registrations
    // ----------------
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("diamond_slurry",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_diamond_slurry",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    // ----------------
    // Block registration
    // ----------------
    public static final DeferredHolder<net.minecraft.world.level.block.Block, LiquidBlock> DIAMOND_SLURRY_BLOCK =
            BLOCKS.register("diamond_slurry",
                    () -> new LiquidBlock(
                            SOURCE.get(),
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.COLOR_BROWN)
                                    .replaceable()
                                    .liquid()
                                    .noCollission()
                                    .pushReaction(PushReaction.DESTROY)
                                    .strength(100f)
                                    .noLootTable()
                    )
            );
}
