/*
 * Defines per-player home storage keyed by name, where every call returns a future, so callers
 * react in callbacks instead of blocking.
 */
package com.vallaren.common.features.homes;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public interface HomeManager {
    CompletableFuture<Void> createHome(UUID playerId, String name, Home home);
    CompletableFuture<Void> deleteHome(UUID playerId, String name);
    CompletableFuture<Optional<Home>> getHome(UUID playerId, String name);
    CompletableFuture<List<Home>> getHomes(UUID playerId);
}
