// Stand-in for Minecraft: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

/**
 * Only these vanilla items are registered here, so every other vanilla item is absent from the
 * registry, unlike Minecraft, which registers them all.
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new BucketItem(() -> Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(() -> Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }

    public static void bootstrap() {}
}
