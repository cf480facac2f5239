// Stand-in for Mekanism: one handler kind offered as a block capability (the item/entity forms are not used here).
package mekanism.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class MultiTypeCapability<HANDLER> {
    private final BlockCapability<HANDLER, Direction> block;

    public MultiTypeCapability(ResourceLocation name, Class<HANDLER> handlerClass) {
        this.block = BlockCapability.createSided(name, handlerClass);
    }

    public BlockCapability<HANDLER, Direction> block() { return block; }
}
