/*
 * Places the supplied flowing lapis slurry as a liquid block with no model of its own. A static
 * hook puts the block on the translucent render layer.
 */
package net.solrobex.testmod2.block.custom;

import java.util.function.Supplier;

import net.solrobex.testmod2.fluids.LapisSlurryFluid;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

public class LapisSlurryBlock extends LiquidBlock {

    public LapisSlurryBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        // The supplier is read at construction, so its fluid must already be available then.
        super(fluid.get(), properties);
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        return RenderShape.INVISIBLE;
    }

    public static void registerRenderLayer() {
        // Call this on the client only, after LAPIS_SLURRY_BLOCK is registered.
        ItemBlockRenderTypes.setRenderLayer(LapisSlurryFluid.LAPIS_SLURRY_BLOCK.get(), RenderType.translucent());
    }

}
