// Stand-in for Mekanism: a chemical tube; it buffers chemicals in its own tank, or in its network's tank when in one.
package mekanism.common.content.network.transmitter;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.chemical.IChemicalTank;
import mekanism.common.content.network.ChemicalNetwork;
import mekanism.common.tile.transmitter.TileEntityTransmitter;

public class PressurizedTube extends Transmitter {
    private final long capacity;
    private final BasicChemicalTank chemicalTank;

    public PressurizedTube(TileEntityTransmitter tile, long capacity) {
        super(tile);
        this.capacity = capacity;
        this.chemicalTank = BasicChemicalTank.create(capacity, tile::setChanged);
    }

    /** The tube's own buffer. */
    public IChemicalTank getChemicalTank() { return chemicalTank; }

    public long getCapacity() { return capacity; }

    @Override
    public ChemicalNetwork getTransmitterNetwork() { return (ChemicalNetwork) super.getTransmitterNetwork(); }

    /** What neighbours fill and drain: the network's tank when in a network, else the own buffer. */
    public IChemicalHandler getChemicalHandler() {
        ChemicalNetwork network = getTransmitterNetwork();
        return network != null ? network.getChemicalHandler() : chemicalTank;
    }
}
