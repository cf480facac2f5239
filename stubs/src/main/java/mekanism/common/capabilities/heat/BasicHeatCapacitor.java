// Stand-in for Mekanism: a heat capacitor starting at its ambient temperature; handled heat waits for update().
package mekanism.common.capabilities.heat;

import java.util.function.DoubleSupplier;

import javax.annotation.Nullable;

import mekanism.api.IContentsListener;
import mekanism.api.heat.HeatAPI;
import mekanism.api.heat.IHeatCapacitor;

public class BasicHeatCapacitor implements IHeatCapacitor {
    @Nullable
    private final IContentsListener listener;
    /**
     * Only conduction is kept. Unlike Mekanism's capacitor, this stub has no inverse insulation
     * and never saves or loads its heat.
     */
    private final double inverseConduction;
    private double heatCapacity;
    private double storedHeat;
    private double heatToHandle;

    protected BasicHeatCapacitor(double heatCapacity, double inverseConduction, @Nullable DoubleSupplier ambientTemperature,
            @Nullable IContentsListener listener) {
        this.heatCapacity = heatCapacity;
        this.inverseConduction = inverseConduction;
        this.listener = listener;
        double ambient = ambientTemperature == null ? HeatAPI.AMBIENT_TEMP : ambientTemperature.getAsDouble();
        this.storedHeat = heatCapacity * ambient;
    }

    public static BasicHeatCapacitor create(double heatCapacity, @Nullable DoubleSupplier ambientTemperature,
            @Nullable IContentsListener listener) {
        return new BasicHeatCapacitor(heatCapacity, HeatAPI.DEFAULT_INVERSE_CONDUCTION, ambientTemperature, listener);
    }

    @Override
    public double getTemperature() {
        return heatCapacity > 0 ? storedHeat / heatCapacity : 0;
    }

    @Override public double getHeatCapacity() { return heatCapacity; }

    @Override
    public void setHeat(double heat) {
        if (heat != storedHeat) {
            storedHeat = heat;
            onContentsChanged();
        }
    }

    @Override
    public void handleHeat(double transfer) {
        heatToHandle += transfer;
    }

    /** Applies the heat handled since the last update. */
    public void update() {
        if (heatToHandle != 0) {
            double heat = storedHeat + heatToHandle;
            heatToHandle = 0;
            setHeat(heat);
        }
    }

    @Override
    public void onContentsChanged() {
        if (listener != null) listener.onContentsChanged();
    }
}
