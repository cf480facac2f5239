/*
 * Tracks a block entity's stored air as an integer amount inside a volume, and derives pressure as
 * air divided by volume, capped at a fixed maximum. Air is either added directly with addAir or
 * queued with addPendingAir and merged at the start of tick. After that merge, tick hands control
 * to an optional integration; without one, it vents part of the volume through the leaking side,
 * clamps the air and recomputes pressure. Neighbours come from asking a registry for handlers
 * beside positions that a supplied function returns. Air, volumes and the leaking side persist
 * through NBT, and most mutators mark the owner changed.
 */
package net.solrobex.testmod2.entity.air;

import it.unimi.dsi.fastutil.floats.FloatPredicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MyAirHandler {
    private final BlockEntity owner;

    /**
     * Fixed at construction and clamped to zero or more, while baseVolume can later change through
     * setBaseVolume or deserializeNBT.
     */
    private final int initialBaseVolume;
    private int baseVolume;
    /**
     * Effective volume, which is baseVolume plus upgrades; air capacity is round(volume *
     * maximumPressure), for example 1000 * 5.0 = 5000.
     */
    private int volume;
    private final float maximumPressure;

    private final Function<BlockEntity, List<BlockPos>> connectionProvider;
    private final List<MyAirConnection> connections = new ArrayList<>();

    private int airAmount = 0;
    /**
     * Signed sum of queued changes; it stays unclamped until applyPendingAir merges it into
     * airAmount.
     */
    private int pendingAir = 0;
    private float currentPressure = 0.0f;

    @Nullable
    private Direction sideLeaking = null;

    @Nullable
    private MyAirIntegration integration = null;

    public void setIntegration(@Nullable MyAirIntegration integration) {
        this.integration = integration;
    }

    @Nullable
    public MyAirIntegration getIntegration() {
        return integration;
    }

    public boolean hasIntegration() {
        return integration != null;
    }

    public MyAirHandler(BlockEntity owner, int baseVolume, float maximumPressure, Function<BlockEntity, List<BlockPos>> connectionProvider) {
        this.owner = owner;
        this.initialBaseVolume = Math.max(0, baseVolume);
        this.baseVolume = initialBaseVolume;
        this.volume = initialBaseVolume;
        this.maximumPressure = Math.max(0.0f, maximumPressure);
        this.connectionProvider = connectionProvider;
    }

    /**
     * Ritorna la lista di posizioni usate per cercare gli AirHandler
     * adiacenti a questo blocco.
     */
    public List<BlockPos> getConnectionPositions(BlockEntity blockEntity) {
        // A null from the provider becomes an empty list, so callers can iterate without a check.
        List<BlockPos> positions = connectionProvider.apply(blockEntity);
        return positions == null ? List.of() : positions;
    }

    public List<MyAirConnection> getConnectedAirHandlers() {
        // Returns a copy, so callers that change the list leave the handler's connections
        // untouched.
        return new ArrayList<>(connections);
    }

    public void setConnections(Collection<MyAirConnection> newConnections) {
        connections.clear();
        connections.addAll(newConnections);
    }

    public void addConnection(MyAirConnection connection) {
        if (connection == null) {
            return;
        }

        // MyAirConnection does not override equals, so this only rejects the same instance; two
        // connections to one neighbour can both be stored.
        if (!connections.contains(connection)) {
            connections.add(connection);
        }
    }

    public void clearConnections() {
        connections.clear();
    }

    public List<MyAirConnection> discoverConnections(BlockEntity blockEntity) {
        List<MyAirConnection> result = new ArrayList<>();

        Level level = blockEntity.getLevel();
        if (level == null) return result;

        List<BlockPos> positions = connectionProvider.apply(blockEntity);
        if (positions == null) return result;

        // A neighbour reachable from several positions or faces yields one connection, tagged with
        // the first face that found it.
        Set<MyAirHandler> added = new HashSet<>();

        for (BlockPos pos : positions) {
            for (Direction face : Direction.values()) {
                BlockPos neighborPos = pos.relative(face);

                // The lookup passes the opposite face, so the neighbour is asked for the side that
                // faces back toward this block.
                MyAirHandler neighbor = MyAirHandlerRegistry.getHandler(level, neighborPos, face.getOpposite());
                if (neighbor == null || neighbor == this) continue;

                if (added.add(neighbor)) {
                    result.add(new MyAirConnection(neighbor, face));
                }
            }
        }

        return result;
    }

    public void updatePressureFromAir() {
        if (volume <= 0) {
            currentPressure = 0.0f;
            return;
        }

        // Example: 3000 air in a volume of 1000 gives 3.0, which is then cut to maxPressure if
        // that is lower.
        currentPressure = airAmount / (float) volume;
        currentPressure = Math.max(0.0f, Math.min(currentPressure, maxPressure()));
    }

    public float getPressure() {
        // Without an integration, this reports the maximum pressure whatever air is stored.
        return integration == null ? maxPressure() : currentPressure;
    }

    public float maxPressure() {
        return maximumPressure;
    }

    public float getDangerPressure() {
        // Capped at 15 so that handlers with a higher maximum still flag danger at 15.
        return Math.min(15.0f, maxPressure());
    }

    public float getCriticalPressure() {
        return maxPressure();
    }

    public void setPressure(float pressure) {
        currentPressure = Math.max(0.0f, Math.min(pressure, maxPressure()));
        // Air is rebuilt from the clamped pressure by rounding; for example, 2.5 in a volume of
        // 1000 gives 2500.
        airAmount = Math.round(currentPressure * volume);
        clampAirToCapacity();
        setChanged();
    }

    public int getAir() {
        // Mirrors getPressure: without an integration it reports full capacity rather than the
        // stored amount.
        return integration == null ? Math.round(volume * maxPressure()) : airAmount;
    }

    public void addAir(int amount) {
        if (amount == 0) {
            return;
        }

        // Example: a volume of 1000 at a maximum of 5.0 caps air at 5000, so 4800 + 500 stores
        // 5000; negative amounts stop at 0.
        int max = Math.round(volume * maxPressure());
        airAmount = Math.max(0, Math.min(airAmount + amount, max));
        updatePressureFromAir();
        setChanged();
    }

    public void addPendingAir(int amount) {
        if (amount == 0) {
            return;
        }

        // The air is only queued here, with no clamp and no change mark; tick applies it through
        // applyPendingAir.
        pendingAir += amount;
    }

    public void applyPendingAir() {
        if (pendingAir == 0) {
            return;
        }

        int max = Math.round(volume * maxPressure());
        airAmount = Math.max(0, Math.min(airAmount + pendingAir, max));
        pendingAir = 0;
        updatePressureFromAir();
        setChanged();
    }

    public int getBaseVolume() {
        return baseVolume;
    }

    public void setBaseVolume(int volume) {
        baseVolume = Math.max(0, volume);
        this.volume = baseVolume;
        clampAirToCapacity();
        updatePressureFromAir();
        setChanged();
    }

    public int getVolume() {
        return volume;
    }

    public void setVolumeUpgrades(int upgrades) {
        // Each upgrade adds 1000; for example, a base of 1000 with 2 upgrades gives 3000, and
        // negative upgrades can take the volume down to 0.
        volume = Math.max(0, baseVolume + (upgrades * 1000));
        clampAirToCapacity();
        updatePressureFromAir();
        setChanged();
    }

    private void clampAirToCapacity() {
        int max = Math.round(volume * maxPressure());
        airAmount = Math.max(0, Math.min(airAmount, max));
    }

    public void setConnectableFaces(Collection<Direction> directions) {
        // Fills the caller's collection with all six directions and leaves the handler's own state
        // unchanged.
        directions.addAll(Arrays.asList(Direction.values()));
    }

    public void enableSafetyVenting(FloatPredicate pressureCondition, Direction side) {
        // The test uses the last computed pressure; a false result leaves any earlier leaking side
        // as it was.
        if (pressureCondition.test(currentPressure)) {
            sideLeaking = side;
        }
    }

    public void disableSafetyVenting() {
        sideLeaking = null;
    }

    public void setSideLeaking(@Nullable Direction side) {
        sideLeaking = side;
    }

    @Nullable
    public Direction getSideLeaking() {
        return sideLeaking;
    }

    private void handleSafetyVenting() {
        if (sideLeaking == null) {
            return;
        }

        if (volume <= 0) {
            return;
        }

        // Vents 5% of the volume, rounded, with a minimum of 1; a volume of 1000 vents 50, and a
        // volume of 10 vents 1.
        int vent = Math.max(1, Math.round(volume * 0.05f));
        airAmount = Math.max(0, airAmount - vent);
    }

    public void tick() {
        // Pending air is merged first, so that the integration or the venting sees the current
        // amount.
        applyPendingAir();
        updatePressureFromAir();

        if (integration != null) {
            integration.tick(owner);
        } else {
            handleSafetyVenting();
            clampAirToCapacity();
            updatePressureFromAir();
            setChanged();
        }
    }

    public void tick(BlockEntity ownerTE) {
        // The argument is ignored; ticking always uses the owner given to the constructor.
        tick();
    }

    public Tag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Pending air and the integration are not written, so queued air is lost on reload.
        tag.putInt("AirAmount", airAmount);
        tag.putInt("Volume", volume);
        tag.putInt("BaseVolume", baseVolume);

        if (sideLeaking != null) {
            tag.putString("SideLeaking", sideLeaking.getName());
        }

        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        airAmount = tag.getInt("AirAmount");
        // Missing tags fall back on each other: volume uses the current baseVolume, and baseVolume
        // then uses the loaded volume.
        volume = tag.contains("Volume") ? tag.getInt("Volume") : baseVolume;
        baseVolume = tag.contains("BaseVolume") ? tag.getInt("BaseVolume") : volume;
        // Loaded air is clamped against the loaded volume, and pressure is rebuilt because it is
        // not stored.
        clampAirToCapacity();
        updatePressureFromAir();

        if (tag.contains("SideLeaking")) {
            try {
                // An absent tag keeps the previous leaking side, while a parse failure clears it.
                sideLeaking = Direction.byName(tag.getString("SideLeaking"));
            } catch (Exception ignored) {
                sideLeaking = null;
            }
        }
    }

    public void printManometerMessage(Player player, List<Component> list) {
        // Prints the stored pressure directly, even when getPressure would report the maximum.
        list.add(Component.literal("Pressure: " + currentPressure + " bar"));
        list.add(Component.literal("Air: " + airAmount));
        list.add(Component.literal("Volume: " + volume));
    }

    private void setChanged() {
        if (owner != null) {
            owner.setChanged();
        }
    }
}
