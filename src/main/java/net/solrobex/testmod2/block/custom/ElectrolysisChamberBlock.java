/*
 * Machine block that creates an ElectrolysisChamberEntity and ticks it only on the server. Using
 * the block without an item opens its menu. On the server the menu is built straight from the
 * entity at the clicked position. The position is also written into the opening data, so the
 * client can build its ElectrolysisChamberMenu for the same block.
 */
package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.screen.custom.ElectrolysisChamberMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ElectrolysisChamberBlock extends BaseEntityBlock {

    /**
     * simpleCodec is inherited from BlockBehaviour and rebuilds the block from its properties
     * alone.
     */
    public static final MapCodec<ElectrolysisChamberBlock> CODEC = simpleCodec(ElectrolysisChamberBlock::new);

    public ElectrolysisChamberBlock(Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ElectrolysisChamberEntity(blockPos, blockState);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Client levels get no ticker, so all processing runs on the server.
        if (level.isClientSide) {
            return null;
        }
        // createTickerHelper yields the lambda only when blockEntityType equals ELECTROLYSIS_BE,
        // so the cast inside it holds. Any other type gets null.
        return createTickerHelper(blockEntityType, ModBlockEntities.ELECTROLYSIS_BE.get(),
                (level1, blockPos, blockState, blockEntity) -> ElectrolysisChamberEntity.tick(level1, blockPos, blockState, (ElectrolysisChamberEntity) blockEntity));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            // Returning SUCCESS on the client lets the hand swing at once. The real decision is
            // made on the server below.
            return InteractionResult.SUCCESS;
        } else {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof ElectrolysisChamberEntity electrolysisChamberEntity) {
                // The openMenu overload that takes a buffer writer belongs to ServerPlayer, hence
                // the pattern check. A player that is not a ServerPlayer still gets CONSUME, but
                // no menu opens.
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.openMenu(new MenuProvider() {
                        @Override
                        public Component getDisplayName() {
                            return Component.literal("Electrolysis Chamber");
                        }

                        @Override
                        public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                            return new ElectrolysisChamberMenu(containerId, inventory, electrolysisChamberEntity);
                        }
                    }, buf -> buf.writeBlockPos(pos));
                }
                return InteractionResult.CONSUME;
            }
            // PASS is returned when no chamber entity sits at pos, so other interaction handling
            // can proceed.
            return InteractionResult.PASS;
        }
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        // This overrides BaseEntityBlock's invisible default so the block's model is rendered.
        return RenderShape.MODEL;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

}
