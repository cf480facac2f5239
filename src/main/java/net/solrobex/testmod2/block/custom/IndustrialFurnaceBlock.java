/*
 * Connects an industrial furnace block to its block entity. newBlockEntity creates an
 * IndustrialFurnaceEntity from position and state alone. The server ticks it through
 * IndustrialFurnaceEntity.tick. An empty-hand use on the server opens the entity's menu with pos
 * attached. The block renders its model. It does not override playerDestroy, so breaking it
 * follows the inherited handling.
 */
package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.IndustrialFurnaceEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block backed by an IndustrialFurnaceEntity. Its menu opens on use with an empty hand.
 */
public class IndustrialFurnaceBlock extends BaseEntityBlock {

    /**
     * Built from the Properties-only constructor and returned by codec().
     */
    public static final MapCodec<IndustrialFurnaceBlock> CODEC = simpleCodec(IndustrialFurnaceBlock::new);

    public IndustrialFurnaceBlock(Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // This entity constructor takes no variant, only position and state.
        return new IndustrialFurnaceEntity(blockPos, blockState);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The client never gets a ticker, so tick runs only on the server.
        if (level.isClientSide) {
            return null;
        }
        // createTickerHelper returns null unless the type is INDUSTRIAL_FURNACE_BE, so the cast only
        // ever receives that entity type.
        return createTickerHelper(blockEntityType, ModBlockEntities.INDUSTRIAL_FURNACE_BE.get(),
                (level1, blockPos, blockState, blockEntity) -> IndustrialFurnaceEntity.tick(level1, blockPos, blockState, (IndustrialFurnaceEntity) blockEntity));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client returns SUCCESS without touching the block entity; the server decides the
        // actual outcome.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        } else {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof IndustrialFurnaceEntity industrialFurnaceEntity) {
                // On the server the player is a ServerPlayer, but the pattern check means any
                // other Player type simply skips opening the menu.
                if (player instanceof ServerPlayer serverPlayer) {
                    // The entity builds the menu. pos is written into the opening data so the
                    // client side can locate the block entity.
                    serverPlayer.openMenu(new SimpleMenuProvider(industrialFurnaceEntity, Component.literal("Industrial Furnace")), pos);
                }
                // CONSUME is returned once a matching entity is found, even when the player check
                // fails and no menu opens.
                return InteractionResult.CONSUME;
            }
            // PASS when the block entity at pos is missing or of another type, leaving the
            // interaction unhandled.
            return InteractionResult.PASS;
        }
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        // BaseEntityBlock renders INVISIBLE by default, so MODEL is needed for the block to draw.
        return RenderShape.MODEL;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

}
