/*
 * Adds three things to the inherited world name, coordinates and facing: the home's name, its
 * owner's UUID and the server it was saved on. Every field is final and set once in the
 * constructor.
 */
package com.vallaren.common.features.homes;

import com.vallaren.common.world.Location;

import java.util.UUID;

/**
 * A named, immutable position that a player has saved on a server.
 */
public class Home extends Location {
    private final String name;
    private final UUID ownerId;
    private final String serverName;

    public Home(String name, UUID ownerId, String worldName, double x, double y, double z, float yaw, float pitch, String serverName) {
        super(worldName, x, y, z, yaw, pitch);
        this.name = name;
        this.ownerId = ownerId;
        this.serverName = serverName;
    }

    public String getName() {
        return name;
    }

    public String getServerName() {
        return serverName;
    }
}
