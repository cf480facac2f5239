package net.solrobex.testmod2.entity.air;

import net.minecraft.core.Direction;

public class MyAirConnection {

    private final MyAirHandler handler;
    private final Direction direction;

    /** Quanto permette di cedere */
    private int maxDispersion = Integer.MAX_VALUE;

    /** Quantità di aria da disperdere */
    private int airToDisperse = 0;

    public MyAirConnection(MyAirHandler handler, Direction direction) {
        this.handler = handler;
        this.direction = direction;
    }

    public MyAirHandler getAirHandler() {
        return handler;
    }

    public Direction getDirection() {
        return direction;
    }

    /** Massima aria che può essere dispersa */
    public int getMaxDispersion() {
        return maxDispersion;
    }

    public void setMaxDispersion(int maxDispersion) {
        // A negative limit becomes 0. Lowering the limit does not reduce an amount already set.
        this.maxDispersion = Math.max(0, maxDispersion);
    }

    /** Aria da disperdere, limitata a maxDispersion */
    public int getDispersedAir() {
        return airToDisperse;
    }

    public void setAirToDisperse(int amount) {
        // Kept between 0 and maxDispersion; with a limit of 200, 350 stores 200 and -5 stores 0.
        this.airToDisperse = Math.max(0, Math.min(amount, maxDispersion));
    }

}
