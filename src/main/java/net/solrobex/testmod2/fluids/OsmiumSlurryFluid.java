/*
 * Registers osmium slurry as a source fluid, a flowing fluid and a liquid block under testmod2,
 * and links the fluid to a bucket item from ModItems. Both fluids are built from properties(),
 * which points back at SOURCE, FLOWING, the block, the bucket and the fluid type, while the block
 * wraps SOURCE. The circular links hold because each is a supplier, read only when registration
 * runs, after all static fields are set.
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

public class OsmiumSlurryFluid {
    /**
     * Entries appear only once this register and BLOCKS are attached to the mod event bus; get()
     * on a holder fails before that.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE = FLUIDS.register("osmium_slurry",
            () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING = FLUIDS.register("flowing_osmium_slurry",
            () -> new BaseFlowingFluid.Flowing(properties()));
    /**
     * The block supplier calls SOURCE.get(), so the source fluid must be registered first. Brown
     * map color, no collision, broken by pistons, hardness and resistance 100, and no drops.
     */
    public static final DeferredHolder<Block, LiquidBlock> OSMIUM_SLURRY_BLOCK = BLOCKS.register("osmium_slurry",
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
     * Runs once per fluid; bucket and block are both given as suppliers, so the item and block
     * holders are read only when needed.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.OSMIUM_SLURRY_TYPE, SOURCE::get, FLOWING::get)
                .bucket(ModItems.OSMIUM_SLURRY_BUCKET)
                .block(OSMIUM_SLURRY_BLOCK);
    }
}
