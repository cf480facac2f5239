// Stand-in for Minecraft: something that exists in a level at a position (no physics, no rendering).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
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

    protected void setLevel(Level level) { this.level = level; }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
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
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public Component getName() { return getTypeName(); }
    public Component getDisplayName() { return getName(); }
    protected Component getTypeName() { return type.getDescription(); }

    public void tick() { tickCount++; }

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public void discard() { removed = true; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + " @ " + x + ", " + y + ", " + z + "]";
    }
}
