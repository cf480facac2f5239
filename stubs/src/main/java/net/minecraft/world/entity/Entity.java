// Stand-in for Minecraft: something that exists in a level at a position (no physics, no rendering).
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public float getEyeHeight() { return type.getHeight() * 0.85F; }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public Component getName() { return getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }

    /**
     * Only counts ticks here, unlike Minecraft's Entity.tick, which runs the base tick that also
     * handles things such as fire and fluids.
     */
    public void tick() { tickCount++; }

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + " @ " + x + ", " + y + ", " + z + "]";
    }
}
