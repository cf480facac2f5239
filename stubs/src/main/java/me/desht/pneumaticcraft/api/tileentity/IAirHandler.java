// Stand-in for PneumaticCraft: holds compressed air; pressure (bar) = air / volume.
package me.desht.pneumaticcraft.api.tileentity;

public interface IAirHandler {
    float getPressure();

    int getAir();

    void addAir(int amount);

    int getBaseVolume();

    void setBaseVolume(int volume);

    /** The base volume plus what volume upgrades add. */
    int getVolume();

    float maxPressure();
}
