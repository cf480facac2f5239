// Stand-in for Minecraft: a registry of entries by id.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    T get(ResourceLocation id);
    ResourceLocation getKey(T value);
    Optional<ResourceKey<T>> getResourceKey(T value);
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    boolean containsKey(ResourceLocation id);
    Set<ResourceLocation> keySet();
    Stream<T> stream();
    int getId(T value);
    T byId(int id);

    static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        ((MappedRegistry<T>) registry).register(id, value);
        return value;
    }
}
