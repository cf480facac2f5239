package net.solrobex.testmod2.network;

import net.solrobex.testmod2.entity.AcidConcentratorEntity;
import net.solrobex.testmod2.entity.CNCMachineBlockEntity;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.entity.IndustrialFurnaceEntity;
import net.solrobex.testmod2.entity.IndustrialMixerEntity;
import net.solrobex.testmod2.entity.LeachingVatEntity;
import net.solrobex.testmod2.entity.MoltenPressEntity;
import net.solrobex.testmod2.entity.PolishingMachineEntity;
import net.solrobex.testmod2.entity.SludgeReclaimerEntity;
import net.solrobex.testmod2.entity.SlurrySmelterEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server request to cycle the fluid tank type of one side of a machine.
 */
public record SideConfigPacket(BlockPos pos, int sideOrdinal) implements CustomPacketPayload {
    /**
     * This id must match the one the payload is registered under. ID holds the same namespace and
     * path.
     */
    public static final Type<SideConfigPacket> TYPE = 
            new Type<>(ResourceLocation.fromNamespaceAndPath("testmod2", "side_config"));
    
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("testmod2", "side_config");
    
    /**
     * Wire layout is the block position, then the side ordinal as a 4-byte int. The reader must
     * read both in this same order.
     */
    public static final StreamCodec<FriendlyByteBuf, SideConfigPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeInt(packet.sideOrdinal);
            },
            buf -> new SideConfigPacket(buf.readBlockPos(), buf.readInt())
    );
    
    public static void handle(SideConfigPacket packet, IPayloadContext context) {
        // enqueueWork moves the body onto the server main thread, where the level and block
        // entities may be read and changed.
        context.enqueueWork(() -> {
            // The cast relies on the payload being registered playToServer, so the player is a
            // server player.
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) {
                industraialendgameexpansion.LOGGER.warn("SideConfigPacket: player is null");
                return;
            }
            if (player.level() == null) {
                industraialendgameexpansion.LOGGER.warn("SideConfigPacket: player level is null");
                return;
            }
            
            // Checking that the position is loaded first means a client-chosen position cannot
            // make the server load a chunk.
            if (!player.level().isLoaded(packet.pos())) {
                industraialendgameexpansion.LOGGER.warn("SideConfigPacket: position {} is not loaded", packet.pos());
                return;
            }
            // The 4.0 is extra range added to the player's normal block reach. Players out of
            // reach cannot reconfigure a machine.
            if (!player.canInteractWithBlock(packet.pos(), 4.0)) {
                industraialendgameexpansion.LOGGER.warn("SideConfigPacket: position {} is out of reach", packet.pos());
                return;
            }
            
            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (be == null) {
                industraialendgameexpansion.LOGGER.warn("SideConfigPacket: BlockEntity at {} is null", packet.pos());
                return;
            }
            
            Direction[] directions = Direction.values();
            // The ordinal comes straight from the client, so it is range-checked before it indexes
            // the array.
            if (packet.sideOrdinal() < 0 || packet.sideOrdinal() >= directions.length) {
                industraialendgameexpansion.LOGGER.warn("SideConfigPacket: invalid sideOrdinal {}", packet.sideOrdinal());
                return;
            }
            
            Direction side = directions[packet.sideOrdinal()];
            
            
            // instanceof picks the first match, so a subclass listed after its parent would never
            // reach its own branch. Block entities of any other type are ignored without a
            // warning.
            if (be instanceof FloatationCellEntity cell) {
                cell.cycleTankTypeByOrdinal(packet.sideOrdinal());
                cell.getTankType(side);
            } else if (be instanceof LeachingVatEntity vat) {
                vat.cycleTankTypeByOrdinal(packet.sideOrdinal());
                vat.getTankType(side);
            } else if (be instanceof AcidConcentratorEntity acid) {
                acid.cycleTankTypeByOrdinal(packet.sideOrdinal());
                acid.getTankType(side);
            } else if (be instanceof CarbonInfusionEntity carbon) {
                carbon.cycleTankTypeByOrdinal(packet.sideOrdinal());
                carbon.getTankType(side);
            } else if (be instanceof SludgeReclaimerEntity sludge) {
                sludge.cycleTankTypeByOrdinal(packet.sideOrdinal());
                sludge.getTankType(side);
            } else if (be instanceof CoalLiquefactionEntity coalLiquefaction) {
                coalLiquefaction.cycleTankTypeByOrdinal(packet.sideOrdinal());
                coalLiquefaction.getTankType(side);
            } else if (be instanceof CoalHydrogenationChamberEntity coalHydrogenation) {
                coalHydrogenation.cycleTankTypeByOrdinal(packet.sideOrdinal());
                coalHydrogenation.getTankType(side);
            } else if (be instanceof SlurrySmelterEntity smelter) {
                smelter.cycleTankTypeByOrdinal(packet.sideOrdinal());
                smelter.getTankType(side);
            } else if (be instanceof ElectrolysisChamberEntity electrolysis) {
                electrolysis.cycleTankTypeByOrdinal(packet.sideOrdinal());
                electrolysis.getTankType(side);
            } else if (be instanceof MoltenPressEntity moltenPress) {
                moltenPress.cycleTankTypeByOrdinal(packet.sideOrdinal());
                moltenPress.getTankType(side);
            } else if (be instanceof IndustrialFurnaceEntity furnace) {
                furnace.cycleTankTypeByOrdinal(packet.sideOrdinal());
                furnace.getTankType(side);
            } else if (be instanceof IndustrialMixerEntity mixer) {
                mixer.cycleTankTypeByOrdinal(packet.sideOrdinal());
                mixer.getTankType(side);
            } else if (be instanceof PolishingMachineEntity polisher) {
                polisher.cycleTankTypeByOrdinal(packet.sideOrdinal());
                polisher.getTankType(side);
            } else if (be instanceof CNCMachineBlockEntity cnc) {
                cnc.cycleTankTypeByOrdinal(packet.sideOrdinal());
                cnc.getTankType(side);
            }
        });
    }
    
    @Override
    public Type<SideConfigPacket> type() {
        return TYPE;
    }
}
