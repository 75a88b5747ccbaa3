package com.vallaren.common.world;

import java.util.UUID;

/**
 * Implemented by the host: tells where a player currently stands.
 */
public interface LocationProvider {
    /**
     * SetHomeCommand calls this with the sender's UUID, after its player-only check.
     */
    Location getLocation(UUID playerId);
}
