/*
 * Defines the pressure generator's pressure port, a block entity block that creates a
 * PressureGeneratorPressurePortBlockEntity for its own state. An empty-hand use on the server
 * locates a valid controller nearby with PressureGeneratorStructure.findController and opens that
 * controller's menu for the player. If no valid controller is found, the player gets a chat
 * message instead. Its codec, block entity creation and use handling mirror the fluid port's,
 * differing only in the block entity type and the log text.
 */
package net.solrobex.testmod2.block.custom.multiblock.pressuregenerator;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.PressureGeneratorBlockEntity;
import net.solrobex.testmod2.entity.PressureGeneratorPressurePortBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PressureGeneratorPressurePortBlock extends BaseEntityBlock {
    /**
     * The codec reconstructs the block from Properties alone, matching the single-argument
     * constructor.
     */
    public static final MapCodec<PressureGeneratorPressurePortBlock> CODEC = BlockBehaviour.simpleCodec(PressureGeneratorPressurePortBlock::new);

    public PressureGeneratorPressurePortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The port keeps its own block entity; the menu opened below belongs to the controller,
        // not to this entity.
        return new PressureGeneratorPressurePortBlockEntity(pos, state);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        if (!level.isClientSide) {
            // Controllers farther than two blocks away on any axis are not found from this port.
            BlockPos controllerPos = PressureGeneratorStructure.findController(level, pos);
            if (controllerPos != null) {
                BlockEntity controllerEntity = level.getBlockEntity(controllerPos);
                if (controllerEntity instanceof PressureGeneratorBlockEntity controller) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.openMenu(controller, controllerPos);
                        System.out.println("[PressureGenerator] Pressure port at " + pos + " opened controller menu at " + controllerPos);
                    }
                    // Early return so that a successful lookup skips the failure message, even
                    // when the player is not a ServerPlayer.
                    return InteractionResult.SUCCESS;
                }
            }

            // Sent for a missing controller and for a controller position whose block entity has
            // the wrong type alike.
            player.sendSystemMessage(net.minecraft.network.chat.Component.literal("No valid Pressure Generator found."));
            return InteractionResult.SUCCESS;
        }
        // The client does nothing and just reports success.
        return InteractionResult.SUCCESS;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Without this override BaseEntityBlock makes the block invisible.
        return RenderShape.MODEL;
    }
}
