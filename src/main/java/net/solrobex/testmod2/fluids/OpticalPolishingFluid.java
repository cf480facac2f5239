/*
 * Registers optical polishing fluid as a source fluid, a flowing fluid and a liquid block under
 * testmod2 using this class's own deferred registers. Both fluids are built from properties(),
 * which refers back to SOURCE, FLOWING, the block and the fluid type, while the block wraps
 * SOURCE. These mutual references work because each is a supplier, read only when the registers
 * fire and all static fields are set.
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

public class OpticalPolishingFluid {
    /**
     * The holders resolve only after this register and BLOCKS are attached to the mod event bus;
     * get() fails before then.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE = FLUIDS.register("optical_polishing_fluid",
            () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING = FLUIDS.register("flowing_optical_polishing_fluid",
            () -> new BaseFlowingFluid.Flowing(properties()));
    /**
     * SOURCE.get() is called while building the block, so the source fluid must exist first. Light
     * blue map color, replaceable, no collision, broken by pistons, strength 100 and no loot
     * table.
     */
    public static final DeferredHolder<Block, LiquidBlock> OPTICAL_POLISHING_FLUID_BLOCK = BLOCKS.register("optical_polishing_fluid",
            () -> new LiquidBlock(SOURCE.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0F)
                            .noLootTable()
            ));

    /**
     * Runs once for each fluid, giving each its own Properties; the block holder works directly as
     * a supplier.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.OPTICAL_POLISHING_FLUID_TYPE, SOURCE::get, FLOWING::get)
                .block(OPTICAL_POLISHING_FLUID_BLOCK);
    }
}
