// Stand-in for Mekanism: the block entity of a pressurized tube.
package mekanism.common.tile.transmitter;

import mekanism.common.content.network.transmitter.PressurizedTube;
import mekanism.common.registries.MekanismTileEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityPressurizedTube extends TileEntityTransmitter {
    /** mB a tube buffers. */
    public static final long CAPACITY = 4_000;

    private final PressurizedTube tube;

    public TileEntityPressurizedTube(BlockPos pos, BlockState state) {
        super(MekanismTileEntityTypes.PRESSURIZED_TUBE, pos, state);
        this.tube = new PressurizedTube(this, CAPACITY);
    }

    @Override
    public PressurizedTube getTransmitter() { return tube; }
}
