// Stand-in for Minecraft: the attribute supplier of each living entity type (vanilla player + EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    /** The host's part of EntityAttributeCreationEvent: records a mod entity type's attributes. */
    public static void putSupplier(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    private DefaultAttributes() {}
}
