package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.MagicBlockEntity;
import net.solrobex.testmod2.entity.MagicBlockVariant;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
 * Block backed by a MagicBlockEntity. The variant is fixed per block instance and handed to every
 * block entity it creates; magic_block and advanced_magic_block both use MAGICBLOCK_BE.
 */
public class BaseMagicBlock extends BaseEntityBlock {

    /**
     * Built from the one-argument constructor, so a block decoded through this codec always gets
     * MagicBlockVariant.DEFAULT.
     */
    public static final MapCodec<BaseMagicBlock> CODEC = BlockBehaviour.simpleCodec(BaseMagicBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    private final MagicBlockVariant variant;

    public BaseMagicBlock(Properties properties) {
        this(properties, MagicBlockVariant.DEFAULT);
    }

    public BaseMagicBlock(Properties properties, MagicBlockVariant variant) {
        super(properties);
        this.variant = variant;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        BlockEntity be = level.getBlockEntity(pos);
        // The menu is opened only on the server, and only when the block entity at pos is a
        // MagicBlockEntity.
        if (be instanceof MagicBlockEntity blockEntity && !level.isClientSide()) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            // The entity builds the menu. pos is sent with the opening data, so the client side
            // can find the same block.
            serverPlayer.openMenu(new SimpleMenuProvider(blockEntity, Component.literal("Magic Block")), pos);
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper returns null unless the type is
        // MAGICBLOCK_BE, so the cast in the lambda only sees that type.
        return level.isClientSide ? null :
                createTickerHelper(type, ModBlockEntities.MAGICBLOCK_BE.get(),
                        (level1, blockPos, blockState, blockEntity) -> MagicBlockEntity.tick(level1, blockPos, blockState, (MagicBlockEntity) blockEntity));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Blocks made with the one-argument constructor hand out DEFAULT here.
        return new MagicBlockEntity(pos, state, variant);
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        return RenderShape.MODEL;
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        if (!level.isClientSide()) {
            // Replaces the inherited destroy logic: exactly one item of this block drops, whatever
            // the tool, and only on the server.
            popResource(level, pos, new ItemStack(this.asItem()));
        }
    }

    public MagicBlockVariant getVariant() {
        return variant;
    }
}
