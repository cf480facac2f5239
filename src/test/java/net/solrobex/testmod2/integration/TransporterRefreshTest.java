package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import mekanism.common.registries.MekanismBlocks;
import mekanism.common.tile.transmitter.TileEntityLogisticalTransporter;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.network.ModPackets;
import org.junit.jupiter.api.Test;

class TransporterRefreshTest {

    @Test
    void sideConfigPacketRefreshesTheTransporterOnlyWhileMekanismIsLoaded() {
        Level level = TestSupport.level();
        Level clientLevel = new Level(true);
        level.setClientLevel(clientLevel);
        BlockPos sorter = new BlockPos(0, 64, 0);
        TestSupport.place(level, sorter, ModBlocks.MECHANICAL_SORTER_BLOCK.get());
        TileEntityLogisticalTransporter transporter = TestSupport.place(level, sorter.east(), MekanismBlocks.BASIC_LOGISTICAL_TRANSPORTER);
        level.tickBlockEntities(); // the transporter looks at its neighbours once: nothing offers items yet
        assertEquals(Set.of(), transporter.getTransmitter().getConnections());
        ServerPlayer player = new ServerPlayer(level, "Dev");
        player.moveTo(0.5, 65, 1.5, 0, 0);
        Minecraft.getInstance().connect(player, clientLevel);
        try {
            // First click: the sorter's east face gets its input inventory and the transporter connects to it.
            ModPackets.sendInventorySideConfigPacket(sorter, Direction.EAST.ordinal());
            assertEquals(Set.of(Direction.WEST), transporter.getTransmitter().getConnections());

            // Without Mekanism the registrar is never reached, so the transporter is not refreshed
            // when four more clicks (high, low, both outputs, none) leave the face without inventory.
            IntegrationWorld.withModAbsent("mekanism", () -> {
                for (int click = 0; click < 4; click++) ModPackets.sendInventorySideConfigPacket(sorter, Direction.EAST.ordinal());
            });
            assertNull(level.getCapability(Capabilities.ItemHandler.BLOCK, sorter, Direction.EAST));
            assertEquals(Set.of(Direction.WEST), transporter.getTransmitter().getConnections());
        } finally {
            Minecraft.getInstance().disconnect();
        }
    }
}
