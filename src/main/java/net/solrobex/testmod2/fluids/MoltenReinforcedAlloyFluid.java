/*
 * Registers molten reinforced alloy as a source fluid, a flowing fluid and a liquid block under
 * testmod2, each through its own deferred register. The fluids take their settings from
 * properties(), which names both fluids, the block and the fluid type, while the block wraps the
 * source fluid. Because all of these links are suppliers, the circular references are resolved
 * only when the registers fire, after every static field has been assigned.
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

public class MoltenReinforcedAlloyFluid {
    /**
     * Nothing is created until this register and BLOCKS are attached to the mod event bus; before
     * that a holder's get() fails.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE = FLUIDS.register("molten_reinforced_alloy",
            () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING = FLUIDS.register("flowing_molten_reinforced_alloy",
            () -> new BaseFlowingFluid.Flowing(properties()));
    /**
     * The block calls SOURCE.get() when it is built, so the source fluid must already be
     * registered. Gray map color, no collision, destroyed by pistons, hardness and resistance of
     * 100, and no drops.
     */
    public static final DeferredHolder<Block, LiquidBlock> MOLTEN_REINFORCED_ALLOY_BLOCK = BLOCKS.register("molten_reinforced_alloy",
            () -> new LiquidBlock(SOURCE.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_GRAY)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0F)
                            .noLootTable()
            ));

    /**
     * The block holder is passed as is, since a DeferredHolder is itself a Supplier; each call
     * makes a fresh Properties for one fluid.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.MOLTEN_REINFORCED_ALLOY_TYPE, SOURCE::get, FLOWING::get)
                .block(MOLTEN_REINFORCED_ALLOY_BLOCK);
    }
}
