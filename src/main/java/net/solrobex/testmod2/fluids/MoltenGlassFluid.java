/*
 * Declares the molten glass source and flowing fluids in the testmod2 fluid registry. Both are
 * built from one properties recipe that names the molten glass type and the two fluids. No bucket
 * or block is linked, and the BLOCKS register declared here gets no entries.
 */
package net.solrobex.testmod2.fluids;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MoltenGlassFluid {

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "testmod2");

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("testmod2");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SOURCE =
            FLUIDS.register("molten_glass",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING =
            FLUIDS.register("flowing_molten_glass",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Only the type and the two fluid suppliers are set, so each call returns properties with no
     * bucket and no block.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ModFluidTypes.MOLTEN_GLASS_TYPE, SOURCE::get, FLOWING::get);
    }
}
