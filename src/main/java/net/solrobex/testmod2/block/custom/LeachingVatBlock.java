/*
 * Vat block whose state records a TankType for each of the six faces, plus an UPDATE_VERSION
 * counter. It owns a LeachingVatEntity that ticks only on the server. A server-side click opens a
 * menu that the entity itself builds through SimpleMenuProvider, with the position sent to the
 * client. Every face starts at NONE, and nothing in this class changes the face values after
 * placement. A player breaking the block gets exactly one vat item.
 */
package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.LeachingVatEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.util.TankType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LeachingVatBlock extends BaseEntityBlock {

    /**
     * Holds 0 through 15 inclusive. The constructor never sets it, so new states keep whatever
     * value the base default state had.
     */
    public static final IntegerProperty UPDATE_VERSION = IntegerProperty.create("update_version", 0, 15);
    /**
     * One TankType per face. Together with UPDATE_VERSION these multiply the number of block
     * states: 16 times the TankType count raised to the sixth power.
     */
    public static final EnumProperty<TankType> NORTH_TANK = EnumProperty.create("north_tank", TankType.class);
    public static final EnumProperty<TankType> SOUTH_TANK = EnumProperty.create("south_tank", TankType.class);
    public static final EnumProperty<TankType> EAST_TANK = EnumProperty.create("east_tank", TankType.class);
    public static final EnumProperty<TankType> WEST_TANK = EnumProperty.create("west_tank", TankType.class);
    public static final EnumProperty<TankType> UP_TANK = EnumProperty.create("up_tank", TankType.class);
    public static final EnumProperty<TankType> DOWN_TANK = EnumProperty.create("down_tank", TankType.class);

    public static final MapCodec<LeachingVatBlock> CODEC = BlockBehaviour.simpleCodec(LeachingVatBlock::new);

    public LeachingVatBlock(Properties properties) {
        super(properties);
        // The super constructor has already built the state definition, so these properties can be
        // set here. Each face starts as NONE.
        registerDefaultState(this.defaultBlockState()
                .setValue(NORTH_TANK, TankType.NONE)
                .setValue(SOUTH_TANK, TankType.NONE)
                .setValue(EAST_TANK, TankType.NONE)
                .setValue(WEST_TANK, TankType.NONE)
                .setValue(UP_TANK, TankType.NONE)
                .setValue(DOWN_TANK, TankType.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH_TANK, SOUTH_TANK, EAST_TANK, WEST_TANK, UP_TANK, DOWN_TANK);
        // UPDATE_VERSION must be registered here as well, or getValue on it would throw because
        // the property would be absent.
        builder.add(UPDATE_VERSION);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int version = state.getValue(UPDATE_VERSION);
        // Always the full cube, 0 to 16 on each axis, whatever the state.
        return Block.box(0, 0, 0, 16, 16, 16);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // This logs the class of the block entity at pos, or a null notice, to standard output. It
        // runs on both sides, because it comes before the side check.
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) {
            System.out.println("BlockEntity at pos is null!");
        } else {
            System.out.println("BlockEntity class: " + be.getClass().getName());
        }
        // The menu opens only on the server, and only if the entity at pos is a LeachingVatEntity.
        if (level.getBlockEntity(pos) instanceof LeachingVatEntity leachingEntity && !level.isClientSide()) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            serverPlayer.openMenu(
                    new SimpleMenuProvider(leachingEntity, Component.literal("Leaching Vat")), pos);

            return ItemInteractionResult.SUCCESS;
        }
        // Reached on the client, or when no vat entity is present. It still returns SUCCESS, so
        // the click counts as handled.
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets null. The server gets the lambda only when type is LEACHING_VAT_BE,
        // which is why the cast in it holds.
        return level.isClientSide ? null :
                createTickerHelper(type, ModBlockEntities.LEACHING_VAT_BE.get(),
                        (level1, blockPos, blockState, blockEntity) ->
                                LeachingVatEntity.tick(level1, blockPos, blockState, (LeachingVatEntity) blockEntity));
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        // MODEL replaces BaseEntityBlock's invisible default so the vat's model is drawn.
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // A fresh entity per placed block, built from its position and state.
        return new LeachingVatEntity(blockPos, blockState);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Server only, so the item spawns once. Skipping the inherited drop handling means exactly
        // one vat item drops, whatever the tool.
        if (!level.isClientSide()) {
            popResource(level, pos, new ItemStack(this.asItem()));
        }
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // CODEC rebuilds the block from its properties via the single-argument constructor.
        return CODEC;
    }
}
