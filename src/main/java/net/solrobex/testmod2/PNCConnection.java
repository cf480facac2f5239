/*
 * Links a machine's air handler with a direction and holds two dispersal amounts: a cap and the
 * air queued to move through it. The queued amount is clamped to the cap when it is set, so the
 * cap should be set first.
 */
package net.solrobex.testmod2;

import javax.annotation.Nullable;

import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.Direction;

/**
 * Implementation of IAirHandlerMachine.Connection
 * Represents the connection between two air handlers (machine to machine)
 */
public class PNCConnection implements IAirHandlerMachine.Connection {
    
    private final IAirHandlerMachine airHandler;
    private final Direction direction;
    /**
     * Starts at Integer.MAX_VALUE, so the queued amount is effectively unlimited until a cap is
     * set.
     */
    private int maxDispersion = Integer.MAX_VALUE;
    private int airToDisperse = 0;
    
    public PNCConnection(IAirHandlerMachine airHandler, Direction direction) {
        this.airHandler = airHandler;
        this.direction = direction;
    }
    
    @Override
    public IAirHandlerMachine getAirHandler() {
        return airHandler;
    }
    
    @Nullable
    public Direction getDirection() {
        return direction;
    }
    
    @Override
    public int getMaxDispersion() {
        return maxDispersion;
    }
    
    @Override
    public void setMaxDispersion(int amount) {
        // Negative amounts become 0. Lowering the cap does not re-clamp an amount that is already
        // queued.
        this.maxDispersion = Math.max(0, amount);
    }
    
    @Override
    public int getDispersedAir() {
        return airToDisperse;
    }
    
    @Override
    public void setAirToDisperse(int amount) {
        // Example: with a cap of 100, setting 250 stores 100 and setting -5 stores 0.
        this.airToDisperse = Math.max(0, Math.min(amount, maxDispersion));
    }
}
