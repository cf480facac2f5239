/*
 * Registers iron slurry as a source fluid, a flowing fluid and a liquid block under testmod2, each
 * built lazily by a supplier. The source and flowing fluids share one Properties recipe, and the
 * block wraps the source, so the three are linked through the static holders rather than direct
 * references.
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

public class IronSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("iron_slurry", () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_iron_slurry", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Called separately by each fluid supplier, so the source and flowing forms each hold their
     * own Properties with the same type, bucket and block. The SOURCE::get and FLOWING::get
     * references let either form reach the other. IRON_SLURRY_BLOCK is declared later but is set
     * before any supplier can call this.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.IRON_SLURRY_TYPE,
                SOURCE::get, FLOWING::get
        ).bucket(ModItems.IRON_SLURRY_BUCKET)
                .block(IRON_SLURRY_BLOCK);
    }

    /**
     * The LiquidBlock takes SOURCE.get(), which must resolve when this supplier runs.
     * PushReaction.DESTROY breaks the block when a piston pushes it, and noLootTable gives no
     * drops.
     */
    public static final DeferredHolder<Block, LiquidBlock> IRON_SLURRY_BLOCK = BLOCKS.register(
            "iron_slurry", () -> new LiquidBlock(IronSlurryFluid.SOURCE.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0f)
                            .noLootTable()));


}
