// Stand-in for Mekanism: the block entity of a pressurized tube.
package mekanism.common.tile.transmitter;

import java.util.ArrayList;

import mekanism.common.content.network.ChemicalNetwork;
import mekanism.common.content.network.transmitter.PressurizedTube;
import mekanism.common.registries.MekanismTileEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

    /**
     * Once in a level the tube joins the network of the tubes next to it (merging their networks
     * when they differ), or starts a network of its own.
     */
    @Override
    public void onLoad() {
        if (level == null || tube.hasTransmitterNetwork()) return;
        ChemicalNetwork network = null;
        for (Direction side : Direction.values()) {
            if (!(level.getBlockEntity(worldPosition.relative(side)) instanceof TileEntityPressurizedTube other)) continue;
            ChemicalNetwork otherNetwork = other.getTransmitter().getTransmitterNetwork();
            if (otherNetwork == null || otherNetwork == network) continue;
            if (network == null) {
                network = otherNetwork;
            } else {
                for (PressurizedTube moved : new ArrayList<>(otherNetwork.getTransmitters())) network.addTransmitter(moved);
            }
        }
        if (network == null) network = new ChemicalNetwork();
        network.addTransmitter(tube);
    }
}
