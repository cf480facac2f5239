// Stand-in for Minecraft: the renderer provider registered for each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * Minecraft offers no such lookup; this returns the registered provider, or null when none.
     */
    @Nullable
    public static EntityRendererProvider<?> getProvider(EntityType<?> type) { return PROVIDERS.get(type); }
}
