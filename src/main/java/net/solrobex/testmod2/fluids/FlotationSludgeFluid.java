/*
 * Registers the flotation_sludge source fluid, its flowing form and its liquid block in the
 * testmod2 namespace via NeoForge deferred registers. createProperties() links the fluid type from
 * ModFluidTypes, both fluid holders, the bucket from ModItems and the block holder; the fluid
 * suppliers call it at registry time, when every field it names has been assigned.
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
 * Unlike its sibling classes, the flowing holder here is FLOWING_FLOTATION_SLUDGE rather than
 * FLOWING.
 */
public class FlotationSludgeFluid {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    /**
     * The block shares the path flotation_sludge with the source fluid; separate registries keep
     * the two names from clashing.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    // Properties helper
    public static BaseFlowingFluid.Properties createProperties() {
        // Properties of the fluid
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.FLOTATION_SLUDGE_TYPE,
                SOURCE::get,
                FLOWING_FLOTATION_SLUDGE::get
        )
        .bucket(ModItems.FLOTATION_SLUDGE_BUCKET)
        .block(FLOTATION_SLUDGE_BLOCK);
    }

    // --- Flotation Sludge ---
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("flotation_sludge",
                    () -> new BaseFlowingFluid.Source(createProperties()));

    /**
     * createProperties() refers to this field by name through a method reference, so a rename must
     * update both places.
     */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING_FLOTATION_SLUDGE =
            FLUIDS.register("flowing_flotation_sludge",
                    () -> new BaseFlowingFluid.Flowing(createProperties()));

    /**
     * SOURCE.get() runs when this supplier does, so the source fluid must already be bound; the
     * block uses the DIRT map colour, is replaceable, has no collision, breaks under a piston
     * push, has strength 100 and drops nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> FLOTATION_SLUDGE_BLOCK =
            BLOCKS.register("flotation_sludge",
                    () -> new LiquidBlock(
                            SOURCE.get(),
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.DIRT)
                                    .replaceable()
                                    .liquid()
                                    .noCollission()
                                    .pushReaction(PushReaction.DESTROY)
                                    .strength(100f)
                                    .noLootTable()
                    )
            );
    }
