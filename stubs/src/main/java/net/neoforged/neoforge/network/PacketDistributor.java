// Stand-in for NeoForge: sends a payload: it is encoded with its registered StreamCodec, decoded on the other side
// and handed to the registered handler (no real network; the client and server players are linked directly). A task
// the handler queues that throws is logged and ends the connection, as a failed payload does.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Sends the payload from the client to the server it is connected to. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Cannot send a payload to the server: not connected");
        deliver(payload, connection.getServerPlayer());
        for (CustomPacketPayload other : payloads) deliver(other, connection.getServerPlayer());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.getRegistration(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unknown payload type " + payload.type().id() + ": it was never registered");
        }
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
        registration.codec().encode(out, (T) payload);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), receiver.level().registryAccess());
        T decoded = registration.codec().decode(in);
        if (in.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + in.readableBytes() + " bytes unread");
        }
        registration.handler().handle(decoded, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                return failed(e);
            }
        }

        /** Logs the failure and disconnects the client this payload came from. */
        private <T> CompletableFuture<T> failed(RuntimeException e) {
            LOGGER.error("Failed to process a synchronized task of a payload", e);
            Minecraft minecraft = Minecraft.getInstance();
            ClientPacketListener connection = minecraft.getConnection();
            if (connection != null && connection.getServerPlayer() == player) minecraft.disconnect();
            return CompletableFuture.failedFuture(e);
        }
    }

    private PacketDistributor() {}
}
