/*
 * Exposes this mod's MyHeatHandler to Mekanism as a one-capacitor IHeatHandler, and also serves as
 * its MyHeatIntegration for pushing heat out. Heat that Mekanism adds or removes is applied both
 * to the wrapped handler and to a local Mekanism capacitor. Temperature and heat capacity are read
 * from that capacitor.
 */
package net.solrobex.testmod2;

import mekanism.api.heat.IHeatCapacitor;
import mekanism.api.heat.IHeatHandler;
import mekanism.common.capabilities.Capabilities;
import mekanism.common.capabilities.heat.BasicHeatCapacitor;

import net.solrobex.testmod2.entity.heat.MyHeatHandler;
import net.solrobex.testmod2.entity.heat.MyHeatIntegration;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class MekanismHeatHandler implements IHeatHandler, MyHeatIntegration {

    private final MyHeatHandler handler;

    private final double inverseConduction = 0.001D;

    private final BasicHeatCapacitor heatCapacitor;

    public MekanismHeatHandler(MyHeatHandler handler) {

        this.handler = handler;

        // The capacity is read once at construction, so later capacity changes in the handler are
        // not reflected in getHeatCapacity.
        double maxJoules = handler.getCapacity();

        this.heatCapacitor = BasicHeatCapacitor.create(
                maxJoules, () -> 300D, // ambient temp
                () -> {
                } // onContentsChanged
        );
    }

    @Override
    public double transferHeat(
            Level level,
            BlockPos pos,
            Direction direction,
            double amount) {

        // Finds the Mekanism heat handler at the target position facing the given direction and
        // adds the amount to its first capacitor. The full amount is reported as transferred
        // whenever a target exists, and 0 otherwise.
        IHeatHandler targetHeatHandler = level.getCapability(Capabilities.HEAT, pos, direction);

        if (targetHeatHandler == null)
            return 0.0D;

        double before = 0D;

        if (targetHeatHandler.getHeatCapacitorCount() > 0)
            before = targetHeatHandler.getTemperature(0);

        targetHeatHandler.handleHeat(0, amount);

        double after = 0D;

        if (targetHeatHandler.getHeatCapacitorCount() > 0)
            after = targetHeatHandler.getTemperature(0);

        return amount;
    }

    // -------------------------
    // REQUIRED BY MEKANISM
    // -------------------------

    @Override
    public int getHeatCapacitorCount() {
        return 1;
    }

    @Override
    public double getTemperature(int capacitor) {
        return heatCapacitor.getTemperature();
    }

    @Override
    public double getInverseConduction(int capacitor) {
        return inverseConduction;
    }

    @Override
    public double getHeatCapacity(int capacitor) {
        return heatCapacitor.getHeatCapacity();
    }

    @Override
    public void handleHeat(int capacitor, double heat) {

        // Positive heat goes in, negative heat is taken out as its magnitude, and zero touches
        // only the capacitor.
        if (heat > 0) {
            handler.insert(heat, false);
        } else if (heat < 0) {
            handler.extract(-heat, false);
        }

        heatCapacitor.handleHeat(heat);

        heatCapacitor.update();
    }

    public IHeatCapacitor getHeatCapacitor(int capacitor) {
        return heatCapacitor;
    }
}
