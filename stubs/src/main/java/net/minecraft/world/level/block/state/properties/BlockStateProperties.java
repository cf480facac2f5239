// Stand-in for Minecraft: the shared block-state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing",
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    private BlockStateProperties() {}
}
