/*
 * Contract for blocks whose per-face fluid tank type can be read and cycled.
 */
package net.solrobex.testmod2.api;

import java.util.Map;

import net.solrobex.testmod2.util.TankType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface ISideConfigurable {
    Map<Direction, TankType> getFluidSideConfig();

    void cycleTankType(Direction side);

    BlockPos getBlockPos();

}
