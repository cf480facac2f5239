// Stand-in for Minecraft: the vanilla creative tabs' keys (interned ResourceKeys) and their registration.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
    }

    /** Registers the vanilla tabs (no vanilla items are listed: the stand-in registries hold only what the mod names). */
    public static void bootstrap() {
        MappedRegistry<CreativeModeTab> registry = (MappedRegistry<CreativeModeTab>) BuiltInRegistries.CREATIVE_MODE_TAB;
        if (!registry.containsKey(BUILDING_BLOCKS.location())) {
            registry.register(BUILDING_BLOCKS.location(), CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.buildingBlocks")).build());
        }
    }

    private CreativeModeTabs() {}
}
