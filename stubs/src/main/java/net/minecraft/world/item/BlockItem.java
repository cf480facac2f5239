// Stand-in for Minecraft: the item that places a block; making one links the block to it (Block.asItem).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.BY_BLOCK.put(block, this);
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
