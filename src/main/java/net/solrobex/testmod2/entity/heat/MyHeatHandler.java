/*
 * Holds heat as a double alongside a fixed capacity, with insert and extract that can simulate
 * before applying. transferHeat passes the request to an optional integration and returns 0 when
 * none is set.
 */
package net.solrobex.testmod2.entity.heat;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class MyHeatHandler {

  private double heat;
  private final double capacity;
  @Nullable
  private MyHeatIntegration integration;

  public MyHeatHandler(double capacity) {
    this.capacity = capacity;
    this.heat = 0.0;
  }

  @Nullable
  public MyHeatIntegration getIntegration() {
    return integration;
  }

  public void setIntegration(@Nullable MyHeatIntegration integration) {
    this.integration = integration;
  }

  public boolean hasIntegration() {
    return integration != null;
  }

  public double getHeat() {
    return heat;
  }

  public double getCapacity() {
    return capacity;
  }

  public double insert(double amount, boolean simulate) {
    if (amount <= 0) {
      return 0.0;
    }

    // Accepts the whole positive amount; the capacity is enforced only by setHeat.
    double accepted = amount;

    if (!simulate) {
      heat += accepted;
    }

    return accepted;
  }

  public double extract(double amount, boolean simulate) {
    if (amount <= 0) {
      return 0.0;
    }

    // Extraction is limited to the stored heat; for example, asking for 5 with 3 stored returns 3.
    double extracted = Math.min(amount, heat);

    if (!simulate) {
      heat -= extracted;
    }

    return extracted;
  }

  public double transferHeat(Level level, BlockPos pos, Direction side, double amount) {
    if (integration == null) {
      return 0.0;
    }

    return integration.transferHeat(level, pos, side, amount);
  }

  public void setHeat(double heat) {
    // Clamps to the range 0 to capacity; with a capacity of 10, setting 12 stores 10.
    this.heat = Math.max(0.0, Math.min(heat, capacity));
  }

  public void clear() {
    this.heat = 0.0;
  }

  public boolean isEmpty() {
    return heat <= 0.0;
  }

  public boolean isFull() {
    return heat >= capacity;
  }

  public double getFillRatio() {
    // A capacity of zero or less returns 0 instead of dividing.
    if (capacity <= 0.0) {
      return 0.0;
    }

    return heat / capacity;
  }
}
