/*
 * Registers the concentrated_sulfuric_acid source fluid, its flowing form and its liquid block
 * through NeoForge deferred registers in the testmod2 namespace. createProperties() joins the
 * fluid type from ModFluidTypes, both fluid holders, the bucket from ModItems and ACID_BLOCK; each
 * fluid supplier calls it when the fluid registry fires, and the block supplier then reads SOURCE.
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

public class ConcentratedSulfuricAcidFluid {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    /**
     * Public and called once per fluid supplier, giving each its own Properties; SOURCE, FLOWING
     * and ACID_BLOCK go in as holders or method references, so they are read only later, after all
     * three fields are set.
     */
    public static BaseFlowingFluid.Properties createProperties() {
            return new BaseFlowingFluid.Properties(
                ModFluidTypes.CONCENTRATED_SULFURIC_ACID_TYPE,
                SOURCE::get,
                FLOWING::get
        )
                .bucket(ModItems.CONCENTRATED_SULFURIC_ACID_BUCKET)
                .block(ACID_BLOCK);
    }


    // Register the Source and Flowing Fluids

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("concentrated_sulfuric_acid",
                    () -> new BaseFlowingFluid.Source(createProperties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_concentrated_sulfuric_acid",
                    () -> new BaseFlowingFluid.Flowing(createProperties()));

    /**
     * SOURCE.get() runs when the block is created, so the source fluid must already be bound; the
     * block has a light green map colour, is replaceable, has no collision, breaks under a piston
     * push, has strength 100 and drops nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> ACID_BLOCK =
            BLOCKS.register("concentrated_sulfuric_acid",
                    () -> new LiquidBlock(
                            SOURCE.get(),
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                                    .replaceable()
                                    .liquid()
                                    .noCollission()
                                    .pushReaction(PushReaction.DESTROY)
                                    .strength(100f)
                                    .noLootTable()
                    )
            );

}
