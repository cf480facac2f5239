/*
 * Holds an air handler and the direction it is reached from, both fixed at construction and
 * returned unchanged by the getters. The dispersion methods ignore their arguments and always
 * report 100 maximum and 0 dispersed.
 */
package net.solrobex.testmod2.entity;

import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.Direction;

public class Connection {
    private final IAirHandlerMachine handler;
    private final Direction direction;

    public Connection(IAirHandlerMachine handler, Direction direction) {
        this.handler = handler;
        this.direction = direction;
    }

    public IAirHandlerMachine getAirHandler() {
        return handler;
    }

    public Direction getDirection() {
        return this.direction;
    }

    // Fixed dispersion values; the setters are no-ops
    public int getMaxDispersion() { return 100; }
    public void setMaxDispersion(int maxDispersion) {}
    public int getDispersedAir() { return 0; }
    public void setAirToDisperse(int air) {}
}
