// Stand-in for Mekanism: connected pressurized tubes sharing one tank as large as their buffers together.
package mekanism.common.content.network;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.chemical.IChemicalTank;
import mekanism.common.content.network.transmitter.PressurizedTube;
import mekanism.common.lib.transmitter.DynamicNetwork;

public class ChemicalNetwork extends DynamicNetwork<PressurizedTube> {
    private final BasicChemicalTank chemicalTank = new BasicChemicalTank(this::getCapacity, null);

    /** The shared tank. */
    public IChemicalTank getChemicalTank() { return chemicalTank; }

    public IChemicalHandler getChemicalHandler() { return chemicalTank; }

    /** The buffers of all tubes together. */
    public long getCapacity() {
        long capacity = 0;
        for (PressurizedTube tube : transmitters) capacity += tube.getCapacity();
        return capacity;
    }

    /** A joining tube's buffer moves into the shared tank (what does not fit stays in the tube). */
    @Override
    protected void onAdded(PressurizedTube tube) {
        IChemicalTank buffer = tube.getChemicalTank();
        if (buffer.isEmpty()) return;
        ChemicalStack remainder = chemicalTank.insert(buffer.getStack(), Action.EXECUTE, AutomationType.INTERNAL);
        buffer.setStack(remainder);
    }

    /** A leaving tube takes its share of the shared tank (by buffer size) into its own buffer. */
    @Override
    protected void onRemoving(PressurizedTube tube) {
        long capacity = getCapacity();
        if (chemicalTank.isEmpty() || capacity <= 0) return;
        long share = chemicalTank.getStored() * tube.getCapacity() / capacity;
        ChemicalStack taken = chemicalTank.extract(share, Action.SIMULATE, AutomationType.INTERNAL);
        ChemicalStack notFitting = tube.getChemicalTank().insert(taken, Action.EXECUTE, AutomationType.INTERNAL);
        chemicalTank.extract(taken.getAmount() - notFitting.getAmount(), Action.EXECUTE, AutomationType.INTERNAL);
    }
}
