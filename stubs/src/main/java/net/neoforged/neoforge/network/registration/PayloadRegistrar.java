// Stand-in for NeoForge: records each (client-to-server) payload type's codec and handler for PacketDistributor.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Only client-to-server play payloads can be registered in this stub, and every registrar shares
 * one static map; NeoForge's registrar also offers playToClient, playBidirectional and
 * configuration-phase registration.
 */
public class PayloadRegistrar {
    /** One registered payload type. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {}

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(new Registration<>(type, codec, handler, version));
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
}
