// Stand-in for Mekanism: the block entity of a cable/pipe/tube; its logic is the Transmitter.
package mekanism.common.tile.transmitter;

import mekanism.common.content.network.transmitter.Transmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityTransmitter extends BlockEntity {
    protected TileEntityTransmitter(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract Transmitter getTransmitter();

    /** A removed transmitter leaves its network. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setRemoved() {
        Transmitter transmitter = getTransmitter();
        if (transmitter.getTransmitterNetwork() != null) {
            ((mekanism.common.lib.transmitter.DynamicNetwork) transmitter.getTransmitterNetwork()).removeTransmitter(transmitter);
        }
        super.setRemoved();
    }
}
