/*
 * Places the supplied flowing acid fluid in the world as a liquid block. It draws no block model
 * of its own and drops one item of itself when a player breaks it. It also offers a static hook
 * that puts the block on the translucent render layer.
 */
package net.solrobex.testmod2.block.custom;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.solrobex.testmod2.fluids.ConcentratedSulfuricAcidFluid;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

public class ConcentratedSulfuricAcidBlock extends LiquidBlock {

    public ConcentratedSulfuricAcidBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        // The supplier is resolved right here, so it must already yield its fluid when this block
        // is constructed.
        super(fluid.get(), properties);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        if (!level.isClientSide()) {
            // Server only, and without calling the inherited drop handling, so exactly one item
            // drops.
            popResource(level, pos, new ItemStack(this.asItem()));
        }
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        return RenderShape.INVISIBLE;
    }

    public static void registerRenderLayer() {
        // This uses client rendering classes, so it must run on the client after ACID_BLOCK is
        // registered.
        ItemBlockRenderTypes.setRenderLayer(ConcentratedSulfuricAcidFluid.ACID_BLOCK.get(), RenderType.translucent());
    }

}
