/*
 * Registers molten infused alloy as a source fluid, a flowing fluid and a liquid block in the
 * testmod2 namespace, using this class's own deferred registers. The three holders refer to each
 * other: both fluids are built from properties(), which points back at SOURCE, FLOWING and the
 * block, while the block wraps SOURCE. These cycles hold because each reference is a supplier or
 * method reference, resolved only when the registers fire, after all static fields are set.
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

public class MoltenInfusedAlloyFluid {
    /**
     * Entries here and in BLOCKS are created only once the registers are attached to the mod event
     * bus; a holder's get() fails before that.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE = FLUIDS.register("molten_infused_alloy",
            () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING = FLUIDS.register("flowing_molten_infused_alloy",
            () -> new BaseFlowingFluid.Flowing(properties()));
    /**
     * SOURCE.get() runs inside the block supplier, so the source fluid must already exist when the
     * block is built. Strength 100 sets hardness and blast resistance to 100, DESTROY makes
     * pistons break it, and noLootTable makes it drop nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> MOLTEN_INFUSED_ALLOY_BLOCK = BLOCKS.register("molten_infused_alloy",
            () -> new LiquidBlock(SOURCE.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_GREEN)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0F)
                            .noLootTable()
            ));

    /**
     * Called once per fluid, so source and flowing each get their own Properties object; the type,
     * both fluids and the block are all passed as suppliers.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.MOLTEN_INFUSED_ALLOY_TYPE, SOURCE::get, FLOWING::get)
                .block(MOLTEN_INFUSED_ALLOY_BLOCK::get);
    }
}
