/*
 * An immutable position: a world name, x, y and z as doubles, and yaw and pitch as floats. The
 * constructor fixes all of them and plain getters read them back. Home builds on this class by
 * adding its own name, owner and server fields, while SetHomeCommand copies each value out of the
 * host's Location.
 */
package com.vallaren.common.world;

/**
 * A position in a named world, as the host reports it.
 */
public class Location {
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public Location(String worldName, double x, double y, double z, float yaw, float pitch) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
