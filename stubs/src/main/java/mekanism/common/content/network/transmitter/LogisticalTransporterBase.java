// Stand-in for Mekanism: an item pipe; it connects to the faces whose neighbour offers an item handler.
package mekanism.common.content.network.transmitter;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import mekanism.common.tile.transmitter.TileEntityTransmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;

public class LogisticalTransporterBase extends Transmitter {
    private final Set<Direction> connections = EnumSet.noneOf(Direction.class);

    public LogisticalTransporterBase(TileEntityTransmitter tile) {
        super(tile);
    }

    /** Looks at the six neighbours again: item handlers and other transporters connect. */
    public void refreshConnections() {
        connections.clear();
        Level level = getLevel();
        if (level == null) return;
        BlockPos pos = getBlockPos();
        for (Direction side : Direction.values()) {
            BlockPos neighbourPos = pos.relative(side);
            BlockEntity neighbour = level.getBlockEntity(neighbourPos);
            if (neighbour instanceof TileEntityTransmitter transmitter && transmitter.getTransmitter() instanceof LogisticalTransporterBase
                    || level.getCapability(Capabilities.ItemHandler.BLOCK, neighbourPos, side.getOpposite()) != null) {
                connections.add(side);
            }
        }
    }

    /** The faces connected at the last refreshConnections(). */
    public Set<Direction> getConnections() { return Collections.unmodifiableSet(connections); }
}
