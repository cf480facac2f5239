// Stand-in for Minecraft: the type of a menu.
package net.minecraft.world.inventory;

public class MenuType<T> {
}
