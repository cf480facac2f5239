/*
 * Declares the lead slurry source and flowing fluids and their liquid block through deferred
 * registers in the testmod2 namespace. Both fluids take properties that link the lead slurry type,
 * each other, the lead slurry bucket and the block. The block wraps the source fluid, so it can
 * only be built after that fluid exists. ModFluids attaches the fluid register and ModFluidBlocks
 * attaches the block register.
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

public class LeadSlurryFluid {

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("lead_slurry",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_lead_slurry",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * The DESTROY push reaction makes pistons break this block rather than move it, and
     * noLootTable means breaking it drops nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> LEAD_SLURRY_BLOCK =
            BLOCKS.register("lead_slurry",
                    () -> new LiquidBlock(SOURCE.get(),
                            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).replaceable().liquid().noCollission()
                                    .pushReaction(PushReaction.DESTROY).strength(100.0f).noLootTable()));

    /**
     * The block is passed as its holder, which acts as a supplier, so it is only resolved when the
     * fluid needs its block.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.LEAD_SLURRY_TYPE, SOURCE::get, FLOWING::get)
                .bucket(ModItems.LEAD_SLURRY_BUCKET)
                .block(LEAD_SLURRY_BLOCK);
    }
}
