package net.solrobex.testmod2.entity;

import net.solrobex.testmod2.entity.custom.GeckoEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every living entity type of the mod. Each id registered here becomes "testmod2:<name>".
 */
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "testmod2");

    /**
     * Gecko. The builder runs only when the registry event processes entity types; the spawn egg
     * in ModItems takes this holder as its supplier.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GeckoEntity>> GECKO =
            ENTITY_TYPES.register("gecko", () -> EntityType.Builder.of(GeckoEntity::new, MobCategory.CREATURE)
                    .sized(0.75f, 0.35f)
                    .build("gecko"));

    /**
     * Also registers the attributes every living entity type needs before it can spawn.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
        eventBus.addListener((EntityAttributeCreationEvent event) ->
                event.put(GECKO.get(), Mob.createMobAttributes().build()));
    }
}
