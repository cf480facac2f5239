// Stand-in for NeoForge: records each payload type's codec, direction and handler for PacketDistributor.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public enum Flow { SERVERBOUND, CLIENTBOUND }

    /** One registered payload type. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer, boolean toClient, String version) {}

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(version); }

    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(new Registration<>(type, codec, handler, true, false, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(new Registration<>(type, codec, handler, false, true, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(new Registration<>(type, codec, handler, true, true, version));
    }

    private PayloadRegistrar register(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (REGISTRATIONS.containsKey(id)) {
            throw new IllegalStateException("Payload " + id + " is already registered");
        }
        REGISTRATIONS.put(id, registration);
        return this;
    }

    @Nullable
    public static Registration<?> getRegistration(ResourceLocation id) { return REGISTRATIONS.get(id); }

    public static Map<ResourceLocation, Registration<?>> getRegistrations() { return Collections.unmodifiableMap(REGISTRATIONS); }

    /** Forgets every registration (for a fresh start of the mods). */
    public static void clear() { REGISTRATIONS.clear(); }
}
