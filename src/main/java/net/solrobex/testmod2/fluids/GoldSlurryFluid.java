/*
 * Registers gold slurry as a source fluid, a flowing fluid and a liquid block in the testmod2
 * namespace. Each registration is a supplier, so the objects are built only when their registry
 * fires. The two fluids and the block then refer to one another through the holders held in these
 * static fields.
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

public class GoldSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("gold_slurry", () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_gold_slurry", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Runs once per fluid supplier, producing separate but identical Properties for the source and
     * the flowing form. The method references to SOURCE and FLOWING let each form locate the other
     * after registration. Because this runs only inside those suppliers, GOLD_SLURRY_BLOCK is
     * already assigned even though it is declared below.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.GOLD_SLURRY_TYPE,
                SOURCE::get, FLOWING::get
        ).bucket(ModItems.GOLD_SLURRY_BUCKET)
                .block(GOLD_SLURRY_BLOCK);
    }

    /**
     * SOURCE.get() here requires the gold slurry source to be registered before this block
     * supplier runs. DESTROY means a piston breaks the block instead of pushing it, and
     * noLootTable leaves nothing behind when it is broken.
     */
    public static final DeferredHolder<Block, LiquidBlock> GOLD_SLURRY_BLOCK = BLOCKS.register(
            "gold_slurry", () -> new LiquidBlock(GoldSlurryFluid.SOURCE.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0f)
                            .noLootTable()));


}
