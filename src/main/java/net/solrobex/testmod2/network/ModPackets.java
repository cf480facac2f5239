package net.solrobex.testmod2.network;

import net.solrobex.testmod2.inventory.InventorySideConfigPacket;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's client-to-server payloads and gives the client one send method for each.
 */
public class ModPackets {
    private static PayloadRegistrar registrar;

    public static void register(RegisterPayloadHandlersEvent event) {
        // The "testmod2" namespace here matches the namespace in the payload type ids.
        registrar = event.registrar("testmod2");

        // With playToServer, these payloads are only accepted from client to server, so their
        // handlers run on the server side.
        registrar.playToServer(
                SideConfigPacket.TYPE,
                SideConfigPacket.STREAM_CODEC,
                (packet, ctx) -> SideConfigPacket.handle(packet, ctx)
        );

        registrar.playToServer(
                InventorySideConfigPacket.TYPE,
                InventorySideConfigPacket.STREAM_CODEC,
                (packet, ctx) -> InventorySideConfigPacket.handle(packet, ctx)
        );
    }

    /**
     * sideOrdinal is a Direction ordinal. The server drops values outside 0 to 5.
     */
    public static void sendSideConfigPacket(BlockPos pos, int sideOrdinal) {
        PacketDistributor.sendToServer(new SideConfigPacket(pos, sideOrdinal));
    }

    public static void sendInventorySideConfigPacket(BlockPos pos, int sideOrdinal) {
        PacketDistributor.sendToServer(new InventorySideConfigPacket(pos, sideOrdinal));
    }
}
