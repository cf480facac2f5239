// Stand-in for Mekanism: the block entity of a (basic) logistical transporter.
package mekanism.common.tile.transmitter;

import mekanism.common.registries.MekanismTileEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityLogisticalTransporter extends TileEntityLogisticalTransporterBase {
    public TileEntityLogisticalTransporter(BlockPos pos, BlockState state) {
        super(MekanismTileEntityTypes.LOGISTICAL_TRANSPORTER, pos, state);
    }
}
