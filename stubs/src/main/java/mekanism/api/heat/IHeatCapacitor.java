// Stand-in for Mekanism: one store of heat; temperature = heat / heat capacity.
package mekanism.api.heat;

import mekanism.api.IContentsListener;

public interface IHeatCapacitor extends IContentsListener {
    double getTemperature();

    double getHeatCapacity();

    void setHeat(double heat);

    /** Heat to add (or remove when negative) at the next update(). */
    void handleHeat(double transfer);
}
