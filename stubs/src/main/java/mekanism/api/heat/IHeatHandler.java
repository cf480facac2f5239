// Stand-in for Mekanism: something holding heat capacitors that neighbours may heat or cool.
package mekanism.api.heat;

public interface IHeatHandler {
    int getHeatCapacitorCount();

    /** Kelvin. */
    double getTemperature(int capacitor);

    double getInverseConduction(int capacitor);

    /** Joules per Kelvin. */
    double getHeatCapacity(int capacitor);

    /** Adds heat (negative: removes it); applied when the capacitor updates. */
    void handleHeat(int capacitor, double transfer);
}
