/*
 * Registers hydrogenated coal slurry as a source fluid, a flowing fluid and a liquid block in the
 * testmod2 namespace. The registry ids are hydrogenated_coal_slurry,
 * hydrogenated_flowing_coal_slurry and, for the block, hydrogenated_coal_slurry again, which is
 * allowed because blocks and fluids are separate registries. All three objects are created lazily
 * by their suppliers.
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

public class HydrogenatedCoalSlurryFluid {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "testmod2");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("hydrogenated_coal_slurry", () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("hydrogenated_flowing_coal_slurry", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Each call yields new Properties; the source and flowing suppliers each call it once. Both
     * point at the same type, bucket and block holder, and use SOURCE::get and FLOWING::get so
     * each form can find the other. COAL_SLURRY_BLOCK, declared below, is safe to read because
     * this runs only after static setup completes.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.HYDROGENATED_COAL_SLURRY_TYPE,
                SOURCE::get, FLOWING::get
        ).bucket(ModItems.HYDROGENATED_COAL_SLURRY_BUCKET)
                .block(COAL_SLURRY_BLOCK);
    }

    /**
     * Registered under the id hydrogenated_coal_slurry despite the shorter field name. The
     * supplier calls SOURCE.get(), so the source fluid must exist by then. DESTROY makes pistons
     * break it, and noLootTable means no drops.
     */
    public static final DeferredHolder<Block, LiquidBlock> COAL_SLURRY_BLOCK = BLOCKS.register(
            "hydrogenated_coal_slurry", () -> new LiquidBlock(HydrogenatedCoalSlurryFluid.SOURCE.get(),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN)
                            .replaceable()
                            .liquid()
                            .noCollission()
                            .pushReaction(PushReaction.DESTROY)
                            .strength(100.0f)
                            .noLootTable()));


}
