/*
 * Registers the copper_slurry source fluid, its flowing form and its liquid block in the testmod2
 * namespace using NeoForge deferred registers. properties() binds the fluid type held in
 * ModFluidTypes, both fluid holders, the copper slurry bucket from ModItems and the block holder;
 * the Source and Flowing suppliers each call it when the fluid registry fires.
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
 * The block shares the coal slurry settings: brown map colour, replaceable, no collision,
 * destroyed by pistons, strength 100 and no loot table.
 */
public class CopperSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    /**
     * Block and source fluid both use the path copper_slurry, which is allowed because they sit in
     * different registries.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    // --------------------------
    // Properties (authoritative)
    // --------------------------
    private static BaseFlowingFluid.Properties properties() {
        // Runs inside the fluid suppliers, after class initialization, so the fields it names
        // below are already assigned; each call returns a new Properties instance.
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.COPPER_SLURRY_TYPE,
                SOURCE::get,
                FLOWING::get
            )
            .bucket(ModItems.COPPER_SLURRY_BUCKET)
            .block(COPPER_SLURRY_BLOCK);
    }

    // ----------------
    // Fluid registrations
    // ----------------
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("copper_slurry",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_copper_slurry",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    // ----------------
    // Block registration
    // ----------------
    public static final DeferredHolder<net.minecraft.world.level.block.Block, LiquidBlock> COPPER_SLURRY_BLOCK =
            BLOCKS.register("copper_slurry",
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
