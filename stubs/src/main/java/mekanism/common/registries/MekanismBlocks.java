// Stand-in for Mekanism: its blocks that the mod meets (a tube, a transporter).
package mekanism.common.registries;

import mekanism.common.block.transmitter.BlockTransmitter;
import mekanism.common.tile.transmitter.TileEntityLogisticalTransporter;
import mekanism.common.tile.transmitter.TileEntityPressurizedTube;

public final class MekanismBlocks {
    public static final BlockTransmitter BASIC_PRESSURIZED_TUBE = new BlockTransmitter(TileEntityPressurizedTube::new);
    public static final BlockTransmitter BASIC_LOGISTICAL_TRANSPORTER = new BlockTransmitter(TileEntityLogisticalTransporter::new);

    private MekanismBlocks() {}
}
