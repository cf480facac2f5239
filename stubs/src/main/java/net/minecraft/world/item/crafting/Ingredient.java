// Stand-in for Minecraft: a test for items, read from {"item": id}, or an array of such.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::fromJson, Ingredient::toJson);

    public static final Codec<Ingredient> CODEC_NONEMPTY = Codec.of(json -> {
        Ingredient ingredient = fromJson(json);
        if (ingredient.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
        return ingredient;
    }, Ingredient::toJson);

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, ingredient) -> {
        buf.writeVarInt(ingredient.items.length);
        for (ItemStack stack : ingredient.items) ItemStack.STREAM_CODEC.encode(buf, stack);
    }, buf -> {
        int n = buf.readVarInt();
        ItemStack[] items = new ItemStack[n];
        for (int i = 0; i < n; i++) items[i] = ItemStack.STREAM_CODEC.decode(buf);
        return n == 0 ? EMPTY : new Ingredient(items);
    });

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        ItemStack[] kept = Arrays.stream(stacks).filter(s -> !s.isEmpty()).toArray(ItemStack[]::new);
        return kept.length == 0 ? EMPTY : new Ingredient(kept);
    }

    private static Ingredient fromJson(JsonElement json) {
        List<ItemStack> stacks = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) stacks.add(new ItemStack(itemOf(e)));
        } else {
            stacks.add(new ItemStack(itemOf(json)));
        }
        // An {"item": "minecraft:air"} entry makes an empty stack that of() filters out, so it
        // yields EMPTY here instead of the parse error Minecraft gives.
        return of(stacks.toArray(ItemStack[]::new));
    }

    private static Item itemOf(JsonElement json) {
        // Only {"item": id} is read; a {"tag": id} entry, which Minecraft accepts, is rejected
        // here.
        if (!json.isJsonObject() || !json.getAsJsonObject().has("item")) {
            throw new JsonParseException("Expected an object with \"item\": " + json);
        }
        String id = json.getAsJsonObject().get("item").getAsString();
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) throw new JsonParseException("Unknown item: " + id);
        return BuiltInRegistries.ITEM.get(key);
    }

    private static JsonElement toJson(Ingredient ingredient) {
        JsonArray array = new JsonArray();
        for (ItemStack stack : ingredient.items) {
            JsonObject o = new JsonObject();
            o.addProperty("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            array.add(o);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.isEmpty();
        for (ItemStack item : items) {
            if (stack.is(item.getItem())) return true;
        }
        return false;
    }

    /**
     * A copy is returned, where Minecraft hands back its own array.
     */
    public ItemStack[] getItems() { return items.clone(); }

    public boolean isEmpty() { return items.length == 0; }
}
