package net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine;

import net.solrobex.testmod2.entity.IndustrialGemstoneFacetingMachineBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Casing of the industrial gemstone faceting machine. Using it opens the menu of a valid controller nearby.
 */
public class IndustrialGemstoneFacetingMachineCasingBlock extends Block {
    public IndustrialGemstoneFacetingMachineCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        // Only the server looks up the structure and opens the menu. The client returns SUCCESS
        // without doing either.
        if (!level.isClientSide) {
            BlockPos controllerPos = IndustrialGemstoneFacetingMachineStructure.findController(level, pos);
            if (controllerPos != null) {
                BlockEntity controllerEntity = level.getBlockEntity(controllerPos);
                // If the found position holds no IndustrialGemstoneFacetingMachineBlockEntity, nothing happens and no message is
                // sent.
                if (controllerEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        // The controller position, not this block's, goes into the opening data:
                        // the menu factory expects the controller's block entity there.
                        serverPlayer.openMenu(controller, controllerPos);
                        System.out.println("[IndustrialGemstoneFacetingMachine] Casing at " + pos + " opened controller menu at " + controllerPos);
                    }
                }
            } else {
                // Sent only when findController returns null.
                player.sendSystemMessage(Component.literal("No valid Industrial Gemstone Faceting Machine found."));
            }
        }

        return InteractionResult.SUCCESS;
    }
}
