/*
 * Registers the coal_slurry source fluid, its flowing form and the liquid block that places it in
 * the world, all through NeoForge deferred registers in the testmod2 namespace. Both fluid
 * suppliers build their settings from properties(), which links the fluid type from ModFluidTypes,
 * the two fluid holders, the bucket from ModItems and the block holder, so each part can reach the
 * others once registration has run.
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
 * The block wraps the source fluid, can be replaced by placed blocks, lets entities pass through,
 * is destroyed when a piston pushes it, has hardness and blast resistance of 100 and drops
 * nothing.
 */
public class CoalSlurryFluid {

    /**
     * Suppliers given to this register run only after it is attached to a mod event bus and the
     * fluid registry fires.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    // --------------------------
    // Properties (authoritative)
    // --------------------------
    private static BaseFlowingFluid.Properties properties() {
        // Each fluid supplier calls this, so Source and Flowing get separate but equal Properties;
        // holders and method references are read lazily, which is why fields declared further down
        // can be named here.
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.COAL_SLURRY_TYPE,
                SOURCE::get,
                FLOWING::get
            )
            .bucket(ModItems.COAL_SLURRY_BUCKET)
            .block(COAL_SLURRY_BLOCK);
    }

    // ----------------
    // Fluid registrations
    // ----------------
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("coal_slurry",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_coal_slurry",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    // ----------------
    // Block registration
    // ----------------
    public static final DeferredHolder<net.minecraft.world.level.block.Block, LiquidBlock> COAL_SLURRY_BLOCK =
            BLOCKS.register("coal_slurry",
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
