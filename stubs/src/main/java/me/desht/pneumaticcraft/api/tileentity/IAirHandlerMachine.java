// Stand-in for PneumaticCraft: the air handler of a machine block; shares air with connected machines on tick.
package me.desht.pneumaticcraft.api.tileentity;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import it.unimi.dsi.fastutil.floats.FloatPredicate;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IAirHandlerMachine extends IAirHandler, IManoMeasurable {
    /** Above this pressure the machine is in danger. */
    float getDangerPressure();

    /** At this pressure the machine explodes. */
    float getCriticalPressure();

    void setPressure(float pressure);

    void setVolumeUpgrades(int upgrades);

    /** Lets air out through side while the predicate holds for the current pressure. */
    void enableSafetyVenting(FloatPredicate pressureCondition, Direction side);

    void disableSafetyVenting();

    /** Called every tick by the owning block entity. */
    void tick(BlockEntity ownerTile);

    void setSideLeaking(@Nullable Direction dir);

    @Nullable
    Direction getSideLeaking();

    /** The neighbouring machine air handlers this one exchanges air with. */
    List<Connection> getConnectedAirHandlers(BlockEntity ownerTE);

    /** The faces of the owner that may connect to neighbours. */
    void setConnectableFaces(Collection<Direction> sides);

    Tag serializeNBT();

    void deserializeNBT(CompoundTag tag);

    /** Air handed over by a neighbour, added on this handler's next tick. */
    void addPendingAir(int air);

    /** A link to a neighbouring machine air handler. */
    interface Connection {
        IAirHandlerMachine getAirHandler();

        /** The face the neighbour is on, or null when it is not adjacent. */
        @Nullable
        Direction getDirection();

        int getMaxDispersion();

        void setMaxDispersion(int maxDispersion);

        int getDispersedAir();

        void setAirToDisperse(int toDisperse);
    }
}
