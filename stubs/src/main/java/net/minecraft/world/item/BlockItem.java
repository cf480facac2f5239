// Stand-in for Minecraft: the item that places a block; making one links the block to it (Block.asItem).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    /** Places the block where the context says and uses up one item (server side). */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
        if (!level.isClientSide()) context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
