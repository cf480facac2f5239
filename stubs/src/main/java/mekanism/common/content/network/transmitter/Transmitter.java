// Stand-in for Mekanism: the logic part of a cable/pipe/tube block entity, optionally in a network.
package mekanism.common.content.network.transmitter;

import javax.annotation.Nullable;

import mekanism.common.lib.transmitter.DynamicNetwork;
import mekanism.common.tile.transmitter.TileEntityTransmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Transmitter {
    private final TileEntityTransmitter transmitterTile;
    @Nullable
    private DynamicNetwork<?> network;

    protected Transmitter(TileEntityTransmitter transmitterTile) {
        this.transmitterTile = transmitterTile;
    }

    @Nullable
    public Level getLevel() { return transmitterTile.getLevel(); }

    public BlockPos getBlockPos() { return transmitterTile.getBlockPos(); }

    public boolean hasTransmitterNetwork() { return network != null; }

    @Nullable
    public DynamicNetwork<?> getTransmitterNetwork() { return network; }

    /** Set by DynamicNetwork when this joins or leaves it. */
    public void setTransmitterNetwork(@Nullable DynamicNetwork<?> network) { this.network = network; }
}
