// Stand-in for Minecraft: one int of menu state that the server keeps in step on the client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public abstract int get();

    public abstract void set(int value);
}
