// Stand-in for Mekanism: heat constants.
package mekanism.api.heat;

public final class HeatAPI {
    /** Kelvin. */
    public static final double AMBIENT_TEMP = 300;
    public static final double DEFAULT_INVERSE_CONDUCTION = 1;

    private HeatAPI() {}
}
