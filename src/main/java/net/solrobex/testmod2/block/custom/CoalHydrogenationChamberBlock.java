/*
 * Connects a coal hydrogenation chamber block to its block entity. newBlockEntity gives each
 * placement a CoalHydrogenationChamberEntity with the DEFAULT variant. On the server the entity is
 * ticked through its static tick, which is reached via the COAL_HYDROGENATION_BE type check. A use
 * on the server opens the menu the entity provides, with pos passed along. Breaking the block as a
 * player drops one block item on the server instead of running the inherited drop handling, and
 * the block renders as a model.
 */
package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberVariant;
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
 * Block backed by a CoalHydrogenationChamberEntity. The menu itself comes from the entity.
 */
public class CoalHydrogenationChamberBlock extends BaseEntityBlock {

    /**
     * Decodes through the one-argument constructor, so Properties are the only state a decoded
     * block carries.
     */
    public static final MapCodec<CoalHydrogenationChamberBlock> CODEC = BlockBehaviour.simpleCodec(CoalHydrogenationChamberBlock::new);

    public CoalHydrogenationChamberBlock(Properties properties) {
        super(properties);
    }

    /**
     * The stack, hand and hit result are never read, so every use with an item follows the same
     * path.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The menu is opened only on the server, and only when the block entity at pos is a
        // CoalHydrogenationChamberEntity.
        if (level.getBlockEntity(pos) instanceof CoalHydrogenationChamberEntity coalHydrogenationChamberEntity && !level.isClientSide()) {
            // This branch is reached only on a non-client level, and there players are
            // ServerPlayer instances, so the cast succeeds.
            ServerPlayer serverPlayer = (ServerPlayer) player;
            // The entity acts as the MenuProvider's constructor, the title is a literal string,
            // and pos is sent with the opening data.
            serverPlayer.openMenu(
                    new SimpleMenuProvider(coalHydrogenationChamberEntity, Component.literal("Coal Hydrogenation Chamber")), pos);

            return ItemInteractionResult.SUCCESS;
        }
        // Taken on the client, or when the entity at pos is missing or of another type: nothing
        // opens, yet SUCCESS is still returned.
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper returns null unless the type is
        // COAL_HYDROGENATION_BE, so the cast only sees that type.
        return level.isClientSide ? null :
                createTickerHelper(type, ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                        (level1, blockPos, blockState, blockEntity) ->
                                CoalHydrogenationChamberEntity.tick(level1, blockPos, blockState, (CoalHydrogenationChamberEntity) blockEntity));
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        // BaseEntityBlock defaults to INVISIBLE; MODEL makes the block's model draw.
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The entity has a variant constructor; this block always hands out DEFAULT.
        return new CoalHydrogenationChamberEntity(blockPos, blockState, CoalHydrogenationChamberVariant.DEFAULT);
    }

    /**
     * Does not delegate to super, so the inherited drop handling is replaced; tool and blockEntity
     * are not consulted.
     */
    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack tool) {
        // The item is dropped only on the server side.
        if (!level.isClientSide()) {
            // Pops a single item of this block at the broken position.
            popResource(level, pos, new ItemStack(this.asItem()));
        }
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}
