/*
 * Registers a source fluid, its flowing form and the liquid block that places it in the world, all
 * in the testmod2 namespace through one fluid register and one block register. The three entries
 * reach one another only through holders and suppliers, so each is resolved when its registry is
 * filled rather than while the class loads.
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

public class FluoriteSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("fluorite_slurry", () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_fluorite_slurry", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Called once for each of the two fluids, so each gets its own Properties. Both copies name
     * the same type, bucket and block, and reach SOURCE and FLOWING by method reference so either
     * form can find its partner. Reading FLUORITE_SLURRY_BLOCK, declared further down, works
     * because this runs only from the register suppliers, after static setup has assigned the
     * field.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.FLUORITE_SLURRY_TYPE,
                SOURCE::get, FLOWING::get
        ).bucket(ModItems.FLUORITE_SLURRY_BUCKET)
                .block(FLUORITE_SLURRY_BLOCK);
    }

    /**
     * The block wraps SOURCE.get(), so the source fluid must be registered before this supplier
     * runs. PushReaction.DESTROY makes pistons break the block instead of moving it, and
     * noLootTable means it drops nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> FLUORITE_SLURRY_BLOCK = BLOCKS.register(
            "fluorite_slurry", () -> new LiquidBlock(FluoriteSlurryFluid.SOURCE.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0f)
                            .noLootTable()));


}
