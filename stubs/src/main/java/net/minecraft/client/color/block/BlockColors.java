// Stand-in for Minecraft: the tint colour function registered for each block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) colors.put(block, color);
    }

    /** The block's tint, or -1 when none is registered. */
    public int getColor(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }
}
