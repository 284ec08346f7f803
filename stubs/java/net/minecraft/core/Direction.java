package net.minecraft.core;

/** Stand-in for the host (Minecraft): the compass directions an entity can face. */
public enum Direction {
    SOUTH, WEST, NORTH, EAST;

    /** Yaw 0 faces south and each quarter turn clockwise moves one step: west, north, east. */
    public static Direction fromYRot(double yaw) {
        return values()[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }

    @Override
    public String toString() { return name().toLowerCase(); }
}
