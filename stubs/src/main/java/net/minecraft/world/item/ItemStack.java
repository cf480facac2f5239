// Stand-in for Minecraft: an item, a count and (for tools) the damage taken.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** {"id": "ns:item", "count": n}; the stack must not be empty. */
    public static final Codec<ItemStack> CODEC = Codec.of(json -> {
        JsonObject o = json.getAsJsonObject();
        Item item = itemById(o.get("id").getAsString());
        int count = o.has("count") ? o.get("count").getAsInt() : 1;
        if (count <= 0 || count > 99) throw new JsonParseException("Item count out of range: " + count);
        return new ItemStack(item, count);
    }, stack -> {
        // Only id and count are written, so damage is lost on a round trip; Minecraft's codec also
        // writes the stack's components, damage among them.
        JsonObject o = new JsonObject();
        o.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        o.addProperty("count", stack.getCount());
        return o;
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
        } else {
            buf.writeVarInt(stack.getCount());
            buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
            // Damage is the only data sent after the item id, where Minecraft sends the stack's
            // whole component patch.
            buf.writeVarInt(stack.damage);
        }
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), count);
        stack.damage = buf.readVarInt();
        return stack;
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        OPTIONAL_STREAM_CODEC.encode(buf, stack);
    }, buf -> {
        ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    });

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    static Item itemById(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) throw new JsonParseException("Unknown item: " + id);
        return BuiltInRegistries.ITEM.get(key);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public boolean is(Item other) { return getItem() == other; }
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }

    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public boolean isDamageableItem() { return getItem().canBeDepleted(); }
    public int getDamageValue() { return damage; }
    /**
     * Damage is only floored at 0; Minecraft also caps it at the item's max damage.
     */
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public Component getHoverName() { return getItem().getName(this); }

    public String getDescriptionId() { return getItem().getDescriptionId(); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        // Only damage is compared, where Minecraft compares all data components.
        return a.isEmpty() && b.isEmpty() || a.damage == b.damage;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public Tag save(HolderLookup.Provider provider) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", count);
        // Damage goes in a top-level "damage" entry, not in the "components" map that Minecraft
        // writes.
        if (damage > 0) tag.putInt("damage", damage);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), tag.getInt("count"));
        stack.damage = tag.getInt("damage");
        return stack;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }

}
