// Stand-in for Minecraft: the type of an entity.
package net.minecraft.world.entity;

public class EntityType<T> {
}
