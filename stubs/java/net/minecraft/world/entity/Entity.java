package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the host (Minecraft): an entity's name, position, facing and motion. */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Component name;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround = true;

    public Entity(Component name) { this.name = name; }

    public Component getName() { return name; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Fixed at a standing player's height for every entity, whereas Minecraft derives it from the
     * entity's type and pose.
     */
    public float getBbHeight() { return 1.8f; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public boolean onGround() { return onGround; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Direction getDirection() { return Direction.fromYRot(yaw); }

    public float distanceTo(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setYRot(float yaw) { this.yaw = yaw; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
}
