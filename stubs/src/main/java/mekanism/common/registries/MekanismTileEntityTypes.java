// Stand-in for Mekanism: the block entity types of its blocks.
package mekanism.common.registries;

import mekanism.common.tile.transmitter.TileEntityLogisticalTransporter;
import mekanism.common.tile.transmitter.TileEntityPressurizedTube;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class MekanismTileEntityTypes {
    /**
     * Built but never registered here, unlike Mekanism, which registers its block entity types.
     */
    public static final BlockEntityType<TileEntityPressurizedTube> PRESSURIZED_TUBE =
            BlockEntityType.Builder.of(TileEntityPressurizedTube::new, MekanismBlocks.BASIC_PRESSURIZED_TUBE).build(null);
    public static final BlockEntityType<TileEntityLogisticalTransporter> LOGISTICAL_TRANSPORTER =
            BlockEntityType.Builder.of(TileEntityLogisticalTransporter::new, MekanismBlocks.BASIC_LOGISTICAL_TRANSPORTER).build(null);

    private MekanismTileEntityTypes() {}
}
