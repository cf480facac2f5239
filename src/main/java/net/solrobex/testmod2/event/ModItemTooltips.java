/*
 * Appends one extra tooltip line to any non-empty item whose language data defines a key built
 * from the item's registry id.
 */
package net.solrobex.testmod2.event;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "testmod2", bus = EventBusSubscriber.Bus.GAME)
public class ModItemTooltips {

    @SubscribeEvent
    public static void addItemTooltips(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) return;

        ResourceLocation id = stack.getItem().builtInRegistryHolder().key().location();

        // For an item with id testmod2:foo, the key is tooltip.testmod2.foo.
        String key = "tooltip." + id.getNamespace() + "." + id.getPath();

        // Adds the line only when a translation exists for the key
        Component line = Component.translatable(key);
        // When no translation exists, a translatable component renders as its own key, so equality
        // means there is nothing to show.
        if (!line.getString().equals(key)) {
            event.getToolTip().add(line);
        }
    }
}
