/*
 * Adapts this mod's MyAirHandler to PneumaticCraft's IAirHandlerMachine, forwarding storage,
 * pressure, safety and NBT calls to it while handling air flow itself. Each tick it applies queued
 * air, finds neighbouring air handlers around the positions the wrapped handler reports, and moves
 * air from this machine toward each neighbour's share of the combined air. Air given to neighbours
 * is queued with addPendingAir rather than added directly. Air arriving here is likewise held as
 * pending until the next tick.
 */
package net.solrobex.testmod2;

import it.unimi.dsi.fastutil.floats.FloatPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.entity.air.MyAirIntegration;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PNCAirHandler implements IAirHandlerMachine, MyAirIntegration {

    private final MyAirHandler handler;

    public PNCAirHandler(MyAirHandler handler) {

        this.handler = handler;
    }

    // ============================================================
    // BASIC GETTERS
    // ============================================================

    @Override
    public float getPressure() {

        // Every getter and setter from here to disableSafetyVenting forwards unchanged to the
        // wrapped handler, which owns the pressure, volume and limit state.
        return handler.getPressure();
    }

    @Override
    public int getAir() {

        return handler.getAir();
    }

    @Override
    public void addAir(int amount) {

        handler.addAir(amount);
    }

    @Override
    public int getBaseVolume() {

        return handler.getBaseVolume();
    }

    @Override
    public void setBaseVolume(int volume) {

        handler.setBaseVolume(volume);
    }

    @Override
    public int getVolume() {

        return handler.getVolume();
    }

    @Override
    public float maxPressure() {

        return handler.maxPressure();
    }

    @Override
    public float getDangerPressure() {

        return handler.getDangerPressure();
    }

    @Override
    public float getCriticalPressure() {

        return handler.getCriticalPressure();
    }

    @Override
    public void setPressure(float pressure) {

        handler.setPressure(pressure);
    }

    @Override
    public void setVolumeUpgrades(int upgrades) {

        handler.setVolumeUpgrades(upgrades);
    }

    @Override
    public void enableSafetyVenting(FloatPredicate pressureCondition, Direction side) {

        handler.enableSafetyVenting(pressureCondition, side);
    }

    @Override
    public void disableSafetyVenting() {

        handler.disableSafetyVenting();
    }

    // ============================================================
    // TICK / AIR FLOW LOGIC
    // ============================================================

    @Override
    public void tick(BlockEntity hostTile) {

        // Air queued by neighbours is applied before pressure is recomputed and air is balanced,
        // so this tick works from the air actually present.
        handler.applyPendingAir();

        handler.updatePressureFromAir();

        List<Connection> neighbours = getConnectedAirHandlers(hostTile);

        if (neighbours.isEmpty())
            return;

        // Totals are longs so that summing many neighbours' volumes and air cannot overflow an
        // int.
        long totalVolume = handler.getVolume();
        long totalAir = handler.getAir();

        for (Connection neighbour : neighbours) {
            IAirHandlerMachine connected = neighbour.getAirHandler();
            if (connected == null)
                continue;

            totalVolume += connected.getVolume();
            totalAir += connected.getAir();
        }

        // Guards the division below for the case where every volume is zero.
        if (totalVolume <= 0L)
            return;

        // Give each neighbour the air it lacks to reach its share of the combined pressure
        for (Connection neighbour : neighbours) {
            IAirHandlerMachine connected = neighbour.getAirHandler();
            if (connected == null)
                continue;

            // For example, a host with volume 1000 holding 5000 air and one neighbour with volume
            // 1000 holding 1000 air give totals of 2000 volume and 6000 air. The neighbour's share
            // is then 3000, so it is offered 2000.
            long targetAir = totalAir * connected.getVolume() / totalVolume;
            long airDifference = targetAir - connected.getAir();

            // Neighbours already at or above their share receive nothing. Within a tick, air only
            // flows out of this handler, never in.
            if (airDifference <= 0) {

                neighbour.setMaxDispersion(0);
                neighbour.setAirToDisperse(0);
                continue;
            }

            neighbour.setMaxDispersion(Integer.MAX_VALUE);
            // The offer is clamped to int range because the connection stores int amounts.
            neighbour.setAirToDisperse((int) Math.min(airDifference, Integer.MAX_VALUE));
        }

        for (Connection neighbour : neighbours) {

            int air = Math.min(neighbour.getMaxDispersion(), neighbour.getDispersedAir());

            if (air <= 0)
                continue;

            // A transfer never exceeds the air this handler still holds, so earlier neighbours in
            // the list can leave later ones with less.
            air = Math.min(air, handler.getAir());

            if (air <= 0)
                continue;

            IAirHandlerMachine connected = neighbour.getAirHandler();

            if (connected == null)
                continue;

            // Air leaves this handler at once but reaches the neighbour only as pending air,
            // applied when that neighbour next processes its pending air.
            handler.addAir(-air);

            connected.addPendingAir(air);
        }
    }

    // ============================================================
    // CONNECTED HANDLER DISCOVERY
    // ============================================================

    public List<Connection> getConnectedAirHandlers(BlockEntity hostTile) {

        // Returns a fresh list on each call. The list is empty when the host has no level, which
        // makes tick stop after applying pending air.
        List<Connection> connectedHandlers = new ArrayList<>();

        Level level = hostTile.getLevel();

        if (level == null) {

            return connectedHandlers;
        }

        List<BlockPos> connectionPositions = getConnectionPositions(hostTile);

        Set<IAirHandlerMachine> alreadyConnected = new HashSet<>();

        for (BlockPos connectionPos : connectionPositions) {

            // All six faces around every connection position are probed, each time asking for the
            // neighbour's capability on the face that looks back at that position.
            for (Direction dir : Direction.values()) {

                BlockPos adjacentPos = connectionPos.relative(dir);

                IAirHandlerMachine capability = level.getCapability(
                        PNCCapabilities.AIR_HANDLER_MACHINE,
                        adjacentPos,
                        dir.getOpposite());

                // Skips this handler itself and any handler already found from another position or
                // face. Each neighbour therefore appears once, keyed by the first direction it was
                // found from.
                if (capability != null && capability != this && alreadyConnected.add(capability)) {
                    connectedHandlers.add(new PNCConnection(
                            capability,
                            dir));
                }
            }
        }

        return connectedHandlers;
    }

    private List<BlockPos> getConnectionPositions(BlockEntity hostTile) {

        return handler.getConnectionPositions(hostTile);
    }

    // ============================================================
    // SIDE / CONNECTION MAPPING
    // ============================================================

    @Override
    public void setConnectableFaces(Collection<Direction> faces) {

        handler.setConnectableFaces(faces);
    }

    // ============================================================
    // NBT
    // ============================================================

    @Override
    public Tag serializeNBT() {

        return handler.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {

        handler.deserializeNBT(tag);
    }

    // ============================================================
    // PENDING AIR
    // ============================================================

    @Override
    public void addPendingAir(int amount) {

        // The wrapped handler holds this air until applyPendingAir runs at the start of tick.
        handler.addPendingAir(amount);
    }

    // ============================================================
    // SAFETY
    // ============================================================

    @Override
    public void setSideLeaking(@Nullable Direction direction) {

        handler.setSideLeaking(direction);
    }

    @Nullable
    @Override
    public Direction getSideLeaking() {

        return handler.getSideLeaking();
    }

    @Override
    public void printManometerMessage(Player player, List<Component> messages) {

        handler.printManometerMessage(player, messages);
    }
}
