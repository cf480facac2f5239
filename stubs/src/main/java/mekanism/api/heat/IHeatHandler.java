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

    /** Capacity-weighted mean temperature of all capacitors. */
    default double getTotalTemperature() {
        double capacity = getTotalHeatCapacity();
        if (capacity <= 0) return 0;
        double heat = 0;
        for (int i = 0; i < getHeatCapacitorCount(); i++) {
            heat += getTemperature(i) * getHeatCapacity(i);
        }
        return heat / capacity;
    }

    default double getTotalHeatCapacity() {
        double capacity = 0;
        for (int i = 0; i < getHeatCapacitorCount(); i++) {
            capacity += getHeatCapacity(i);
        }
        return capacity;
    }

    /** Splits the heat between the capacitors by their share of the heat capacity. */
    default void handleHeat(double transfer) {
        double capacity = getTotalHeatCapacity();
        for (int i = 0; i < getHeatCapacitorCount(); i++) {
            if (capacity > 0) handleHeat(i, transfer * getHeatCapacity(i) / capacity);
        }
    }
}
