// Stand-in for NeoForge: an amount (in mB) of one fluid.
package net.neoforged.neoforge.fluids;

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
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);

    /** {"id": "ns:fluid", "amount": n}; the stack must not be empty. */
    public static final Codec<FluidStack> CODEC = Codec.of(json -> {
        JsonObject o = json.getAsJsonObject();
        ResourceLocation id = ResourceLocation.tryParse(o.get("id").getAsString());
        if (id == null || !BuiltInRegistries.FLUID.containsKey(id) || id.equals(ResourceLocation.withDefaultNamespace("empty"))) {
            throw new JsonParseException("Unknown fluid: " + o.get("id"));
        }
        // A missing amount becomes one bucket's volume in this stub, while NeoForge's codec
        // requires the field and also reads optional data components.
        int amount = o.has("amount") ? o.get("amount").getAsInt() : FluidType.BUCKET_VOLUME;
        if (amount <= 0) throw new JsonParseException("Fluid amount must be positive: " + amount);
        return new FluidStack(BuiltInRegistries.FLUID.get(id), amount);
    }, stack -> {
        JsonObject o = new JsonObject();
        o.addProperty("id", BuiltInRegistries.FLUID.getKey(stack.getFluid()).toString());
        o.addProperty("amount", stack.getAmount());
        return o;
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        // No component patch follows the fluid id here; NeoForge's codec writes one after it, so
        // the two wire formats differ.
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
        } else {
            buf.writeVarInt(stack.getAmount());
            buf.writeVarInt(BuiltInRegistries.FLUID.getId(stack.getFluid()));
        }
    }, buf -> {
        int amount = buf.readVarInt();
        return amount <= 0 ? EMPTY : new FluidStack(BuiltInRegistries.FLUID.byId(buf.readVarInt()), amount);
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty FluidStack not allowed");
        OPTIONAL_STREAM_CODEC.encode(buf, stack);
    }, buf -> {
        FluidStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty FluidStack not allowed");
        return stack;
    });

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public FluidType getFluidType() { return getFluid().getFluidType(); }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public void grow(int n) { setAmount(amount + n); }
    public void shrink(int n) { setAmount(amount - n); }
    public boolean is(Fluid other) { return getFluid() == other; }

    public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }
    public FluidStack copyWithAmount(int n) { return isEmpty() ? EMPTY : new FluidStack(fluid, n); }

    public Component getHoverName() { return getFluidType().getDescription(this); }

    public static boolean isSameFluid(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }

    /**
     * Equal to isSameFluid because this stub keeps no data components; NeoForge also compares
     * those.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return isSameFluid(a, b); }

    public Tag save(HolderLookup.Provider provider) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty FluidStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.FLUID.getKey(fluid).toString());
        tag.putInt("amount", amount);
        return tag;
    }

    public static FluidStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null || !BuiltInRegistries.FLUID.containsKey(id)) return EMPTY;
        return new FluidStack(BuiltInRegistries.FLUID.get(id), tag.getInt("amount"));
    }

    @Override public String toString() { return getAmount() + " mB " + getFluid(); }
}
