package net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.RotaryScrubberBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Controller of the rotary scrubber. It carries the RotaryScrubberBlockEntity, which checks the
 * 5x5x5 structure around it and does the processing; using it opens that block entity's menu.
 */
public class RotaryScrubberControllerBlock extends BaseEntityBlock {
    /**
     * Returned by codec(). simpleCodec rebuilds the block from its Properties alone.
     */
    public static final MapCodec<RotaryScrubberControllerBlock> CODEC = BlockBehaviour.simpleCodec(RotaryScrubberControllerBlock::new);

    public RotaryScrubberControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RotaryScrubberBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Ticking runs on the server only.
        if (level.isClientSide) {
            return null;
        }
        // createTickerHelper returns null unless the type is ROTARY_SCRUBBER_BE, so the cast only
        // ever receives that entity type.
        return createTickerHelper(blockEntityType, ModBlockEntities.ROTARY_SCRUBBER_BE.get(),
                (level1, blockPos, blockState, blockEntity) -> RotaryScrubberBlockEntity.tick(level1, blockPos, blockState, (RotaryScrubberBlockEntity) blockEntity));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Opens the controller's menu whether or not the structure is formed. Returns SUCCESS on both
     * sides.
     */
    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // A missing or foreign block entity opens nothing.
            if (blockEntity instanceof RotaryScrubberBlockEntity controller) {
                if (player instanceof ServerPlayer serverPlayer) {
                    // The menu factory reads this position back and expects a RotaryScrubberBlockEntity
                    // there.
                    serverPlayer.openMenu(controller, pos);
                }
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Draws the block with its model instead of BaseEntityBlock's invisible default.
        return RenderShape.MODEL;
    }
}
