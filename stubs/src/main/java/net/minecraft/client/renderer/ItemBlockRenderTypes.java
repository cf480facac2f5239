// Stand-in for Minecraft: the render layer chosen for each block and fluid (solid unless set).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> BLOCKS = new HashMap<>();
    private static final Map<Fluid, RenderType> FLUIDS = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) { BLOCKS.put(block, type); }

    /** The layer set for the block (solid when none was set). */
    public static RenderType getRenderLayer(Block block) { return BLOCKS.getOrDefault(block, RenderType.solid()); }
}
