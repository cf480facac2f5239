/*
 * Registers redstone slurry as a source fluid, a flowing fluid and a liquid block under testmod2,
 * and links the fluid to a bucket item from ModItems. Both fluids are built from properties(),
 * which refers back to SOURCE, FLOWING, the block, the bucket and the fluid type, while the block
 * wraps SOURCE. All of these links are suppliers, so the cycles resolve only when registration
 * runs, after every static field is set.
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

public class RedstoneSlurryFluid {
    /**
     * Nothing is built until this register and BLOCKS are attached to the mod event bus; before
     * that a holder's get() fails.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE = FLUIDS.register("redstone_slurry",
            () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING = FLUIDS.register("flowing_redstone_slurry",
            () -> new BaseFlowingFluid.Flowing(properties()));
    /**
     * Building the block calls SOURCE.get(), so the source fluid must already be registered. It
     * shares the brown map color with osmium slurry, has no collision, breaks under pistons, has
     * strength 100 and drops nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> REDSTONE_SLURRY_BLOCK = BLOCKS.register("redstone_slurry",
            () -> new LiquidBlock(SOURCE.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BROWN)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0F)
                            .noLootTable()
            ));

    /**
     * Runs once for each fluid, giving each its own Properties; the bucket and block holders are
     * passed as suppliers and read later.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.REDSTONE_SLURRY_TYPE, SOURCE::get, FLOWING::get)
                .bucket(ModItems.REDSTONE_SLURRY_BUCKET).block(REDSTONE_SLURRY_BLOCK);
    }
}
