package com.vallaren.common.world;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Implemented by the host: moves a player and completes with whether the move succeeded.
 */
public interface TeleportHandler {
    /**
     * The test host completes at once with true, after storing the new position.
     */
    CompletableFuture<Boolean> teleport(UUID playerId, String worldName, double x, double y, double z, float yaw, float pitch);
}
