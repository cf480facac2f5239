package net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.IndustrialGemstoneFacetingMachineBlockEntity;
import net.solrobex.testmod2.entity.IndustrialGemstoneFacetingMachineFluidPortBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Fluid port of the industrial gemstone faceting machine. It carries its own block entity, which
 * exposes the controller's lubricant or, with WASTE, its waste lubricant, and opens the controller
 * menu when used, as the casing does.
 */
public class IndustrialGemstoneFacetingMachineFluidPortBlock extends BaseEntityBlock {
    /**
     * Returned by codec(). simpleCodec rebuilds the block from its Properties alone.
     */
    public static final MapCodec<IndustrialGemstoneFacetingMachineFluidPortBlock> CODEC = BlockBehaviour.simpleCodec(IndustrialGemstoneFacetingMachineFluidPortBlock::new);

    /**
     * Read by the port's block entity: true exposes the waste lubricant tank, false the lubricant
     * tank.
     */
    public static final BooleanProperty WASTE = BooleanProperty.create("waste");

    public IndustrialGemstoneFacetingMachineFluidPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(WASTE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WASTE);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // No ticker: the port block entity only forwards to the controller when asked.
        return new IndustrialGemstoneFacetingMachineFluidPortBlockEntity(pos, state);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Returns SUCCESS on both sides, whether or not a controller was found.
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
            BlockPos controllerPos = IndustrialGemstoneFacetingMachineStructure.findController(level, pos);
            if (controllerPos != null) {
                BlockEntity controllerEntity = level.getBlockEntity(controllerPos);
                if (controllerEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        // The controller position, not this port's, goes into the opening data.
                        serverPlayer.openMenu(controller, controllerPos);
                        System.out.println("[IndustrialGemstoneFacetingMachine] Fluid port at " + pos + " opened controller menu at " + controllerPos);
                    }
                    // Returns early so that the not-found message below is skipped.
                    return InteractionResult.SUCCESS;
                }
            }

            // Reached when no controller is found, and also when the controller position holds no
            // IndustrialGemstoneFacetingMachineBlockEntity.
            player.sendSystemMessage(Component.literal("No valid Industrial Gemstone Faceting Machine found."));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Draws the block with its model instead of BaseEntityBlock's invisible default.
        return RenderShape.MODEL;
    }
}
