// Stand-in for Minecraft: a block of ints a menu syncs as data slots.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);
}
