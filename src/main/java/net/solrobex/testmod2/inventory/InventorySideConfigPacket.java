/*
 * Client-to-server payload that asks the server to cycle what one face of a machine exposes. The
 * codec writes the block position and then the side ordinal. handle() moves onto the main thread
 * and checks the player, the level, whether the position is loaded and within reach, the block
 * entity and the ordinal. It then runs each branch whose machine type matches. Each branch cycles
 * the face, marks the entity changed, tells the neighbour on that face and sends a block update.
 * Every branch except the fragmenter also refreshes adjacent Mekanism transporters when that mod
 * is loaded.
 */
package net.solrobex.testmod2.inventory;

import net.solrobex.testmod2.MekanismCapabilityRegistrar;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.entity.IndustrialFurnaceEntity;
import net.solrobex.testmod2.entity.MechanicalSorterEntity;
import net.solrobex.testmod2.entity.MoltenPressEntity;
import net.solrobex.testmod2.entity.RockFragmenterEntity;
import net.solrobex.testmod2.entity.RockPulverizerEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record InventorySideConfigPacket(BlockPos pos, int sideOrdinal) implements CustomPacketPayload {
    /**
     * The payload type that registration and dispatch use to match incoming data to this record.
     */
    public static final CustomPacketPayload.Type<InventorySideConfigPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("testmod2", "inventory_side_config"));

    /**
     * Holds the same location as TYPE.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("testmod2", "inventory_side_config");

    /**
     * The reader must take the fields in the same order the writer puts them: position first, then
     * a four-byte int.
     */
    public static final StreamCodec<FriendlyByteBuf, InventorySideConfigPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeBlockPos(pkt.pos);
                buf.writeInt(pkt.sideOrdinal);
            },
            buf -> new InventorySideConfigPacket(buf.readBlockPos(), buf.readInt())
    );

    /**
     * Network handlers are not run on the main thread, so all world access is queued through
     * enqueueWork.
     */
    public static void handle(InventorySideConfigPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The sending player, taken from the handler context
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) {
                industraialendgameexpansion.LOGGER.warn("InventorySideConfigPacket: player is null");
                return;
            }

            // Guard against null world/be
            if (player.level() == null) {
                industraialendgameexpansion.LOGGER.warn("InventorySideConfigPacket: player level is null");
                return;
            }

            // Only blocks in loaded chunks and within the player's reach can be configured
            if (!player.level().isLoaded(packet.pos()) || !player.canInteractWithBlock(packet.pos(), 4.0)) {
                // Reached when the chunk is not loaded or the player fails the reach check. The
                // chunk check runs first, so a far position never causes a block entity lookup.
                industraialendgameexpansion.LOGGER.warn(
                        "InventorySideConfigPacket: position {} is not within reach of {}", packet.pos(), player.getName().getString()
                );
                return;
            }

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            // A position with no block entity, such as air or a plain block, ends here.
            if (be == null) {
                industraialendgameexpansion.LOGGER.warn("InventorySideConfigPacket: BlockEntity at {} is null", packet.pos());
                return;
            }

            // Early ordinal validation
            Direction[] directions = Direction.values();
            // Direction has six values, so only 0 to 5 pass; for example, 6 or -1 is rejected.
            // This check runs after the block entity lookup.
            if (packet.sideOrdinal() < 0 || packet.sideOrdinal() >= directions.length) {
                industraialendgameexpansion.LOGGER.warn(
                        "InventorySideConfigPacket: invalid sideOrdinal {}", packet.sideOrdinal()
                );
                return;
            }
            // The same ordinal is passed on to the machine, so it and this side always match.
            Direction side = directions[packet.sideOrdinal()];

            // The machine checks are separate if statements, not else-if. Each matching branch
            // runs.
            if (be instanceof FloatationCellEntity cell) {
                cell.cycleInventoryTypeByOrdinal(packet.sideOrdinal());
                cell.getInventoryType(side);

                // Marks the block entity as changed so its new side setting is saved.
                cell.setChanged();
                BlockPos neighborPos = cell.getBlockPos().relative(side);
                // Tells the block on the changed face that this block changed, so it can check its
                // connection again.
                cell.getLevel().neighborChanged(
                        neighborPos,
                        cell.getBlockState().getBlock(),
                        cell.getBlockPos()
                );
                // Flag 3 combines 1 (notify neighbours) and 2 (send to clients), so clients get
                // the new state. Old and new state are the same, so only the block data is
                // refreshed.
                cell.getLevel().sendBlockUpdated(
                        cell.getBlockPos(),
                        cell.getBlockState(),
                        cell.getBlockState(),
                        3
                );
                // Runs only when Mekanism is loaded.
                if (ModList.get().isLoaded("mekanism"))
                    MekanismCapabilityRegistrar.refreshAdjacentTransporter(cell, side);
            }
            // Same steps as the cell branch, but without the Mekanism refresh.
            if (be instanceof RockFragmenterEntity fragmenter) {
                fragmenter.cycleInventoryTypeByOrdinal(packet.sideOrdinal());
                fragmenter.setChanged();
                BlockPos neighborPos = fragmenter.getBlockPos().relative(side);
                fragmenter.getLevel().neighborChanged(
                        neighborPos,
                        fragmenter.getBlockState().getBlock(),
                        fragmenter.getBlockPos()
                );
                fragmenter.getLevel().sendBlockUpdated(
                        fragmenter.getBlockPos(),
                        fragmenter.getBlockState(),
                        fragmenter.getBlockState(),
                        3
                );
            }
            // Same steps as the cell branch, including the Mekanism refresh.
            if (be instanceof RockPulverizerEntity pulverizer) {
                pulverizer.cycleInventoryTypeByOrdinal(packet.sideOrdinal());
                pulverizer.setChanged();
                BlockPos neighborPos = pulverizer.getBlockPos().relative(side);
                pulverizer.getLevel().neighborChanged(
                        neighborPos,
                        pulverizer.getBlockState().getBlock(),
                        pulverizer.getBlockPos()
                );
                pulverizer.getLevel().sendBlockUpdated(
                        pulverizer.getBlockPos(),
                        pulverizer.getBlockState(),
                        pulverizer.getBlockState(),
                        3
                );
                if (ModList.get().isLoaded("mekanism"))
                    MekanismCapabilityRegistrar.refreshAdjacentTransporter(pulverizer, side);
            }
            // Same steps as the cell branch, including the Mekanism refresh.
            if (be instanceof MechanicalSorterEntity sorter) {
                sorter.cycleInventoryTypeByOrdinal(packet.sideOrdinal());
                sorter.setChanged();
                BlockPos neighborPos = sorter.getBlockPos().relative(side);
                sorter.getLevel().neighborChanged(
                        neighborPos,
                        sorter.getBlockState().getBlock(),
                        sorter.getBlockPos()
                );
                sorter.getLevel().sendBlockUpdated(
                        sorter.getBlockPos(),
                        sorter.getBlockState(),
                        sorter.getBlockState(),
                        3
                );
                if (ModList.get().isLoaded("mekanism"))
                    MekanismCapabilityRegistrar.refreshAdjacentTransporter(sorter, side);}
            // Same steps as the cell branch, including the Mekanism refresh.
            if (be instanceof MoltenPressEntity press) {
                press.cycleInventoryTypeByOrdinal(packet.sideOrdinal());
                press.setChanged();
                BlockPos neighborPos = press.getBlockPos().relative(side);
                press.getLevel().neighborChanged(
                        neighborPos,
                        press.getBlockState().getBlock(),
                        press.getBlockPos()
                );
                press.getLevel().sendBlockUpdated(
                        press.getBlockPos(),
                        press.getBlockState(),
                        press.getBlockState(),
                        3
                );
                if (ModList.get().isLoaded("mekanism"))
                    MekanismCapabilityRegistrar.refreshAdjacentTransporter(press, side);
            }

            // Same steps as the other machines, in the same order.
            if (be instanceof IndustrialFurnaceEntity furnace) {
                // Cycle the clicked side
                furnace.cycleInventoryTypeByOrdinal(packet.sideOrdinal());

                // Saves the changed side setting along with the block entity.
                furnace.setChanged();

                // Notify the neighbour on the changed side
                BlockPos neighborPos = furnace.getBlockPos().relative(side);
                furnace.getLevel().neighborChanged(
                        neighborPos,
                        furnace.getBlockState().getBlock(),
                        furnace.getBlockPos()
                );

                // Mark the block as updated
                furnace.getLevel().sendBlockUpdated(
                        furnace.getBlockPos(),
                        furnace.getBlockState(),
                        furnace.getBlockState(),
                        3
                );

                // Have adjacent Mekanism transporters re-query the capability
                if (ModList.get().isLoaded("mekanism"))
                    MekanismCapabilityRegistrar.refreshAdjacentTransporter(furnace, side);
            }
        });
    }

    /**
     * The network layer uses this type to find the codec for this payload.
     */
    @Override
    public CustomPacketPayload.Type<InventorySideConfigPacket> type() {
        return TYPE;
    }
}
