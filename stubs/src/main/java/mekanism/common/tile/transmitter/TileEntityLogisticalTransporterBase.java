// Stand-in for Mekanism: the block entity of an item transporter.
package mekanism.common.tile.transmitter;

import mekanism.common.content.network.transmitter.LogisticalTransporterBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityLogisticalTransporterBase extends TileEntityTransmitter {
    private final LogisticalTransporterBase transporter;

    protected TileEntityLogisticalTransporterBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.transporter = new LogisticalTransporterBase(this);
    }

    @Override
    public LogisticalTransporterBase getTransmitter() { return transporter; }

    /** Connects to its neighbours once it is in a level. */
    @Override
    public void onLoad() {
        transporter.refreshConnections();
    }
}
