// Stand-in for NeoForge: something that stores energy (FE) and lets it in and out.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    /** Adds up to toReceive; returns how much was (or, simulating, would be) accepted. */
    int receiveEnergy(int toReceive, boolean simulate);

    /** Removes up to toExtract; returns how much was (or, simulating, would be) removed. */
    int extractEnergy(int toExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
