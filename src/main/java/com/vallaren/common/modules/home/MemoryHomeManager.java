/*
 * Keeps homes in a two-level concurrent map, from player UUID to lowercase name to home, held only
 * in this object, so nothing survives once the instance is replaced. Each operation runs inside a
 * future on the default async executor to match the asynchronous interface.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.features.homes.Home;
import com.vallaren.common.features.homes.HomeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryHomeManager implements HomeManager {
    private final Map<UUID, Map<String, Home>> homes = new ConcurrentHashMap<>();

    @Override
    public CompletableFuture<Void> createHome(UUID playerId, String name, Home home) {
        return CompletableFuture.runAsync(() -> {
            // computeIfAbsent creates a player's inner map on their first save. The lowercase key
            // makes Base and base the same home, so a second save under either name replaces the
            // first.
            homes.computeIfAbsent(playerId, k -> new ConcurrentHashMap<>()).put(name.toLowerCase(), home);
        });
    }

    @Override
    public CompletableFuture<Void> deleteHome(UUID playerId, String name) {
        return CompletableFuture.runAsync(() -> {
            // A player with no saved homes has no inner map; the delete then does nothing and
            // still completes normally.
            Map<String, Home> playerHomes = homes.get(playerId);
            if (playerHomes != null) {
                playerHomes.remove(name.toLowerCase());
            }
        });
    }

    @Override
    public CompletableFuture<Optional<Home>> getHome(UUID playerId, String name) {
        return CompletableFuture.supplyAsync(() -> {
            Map<String, Home> playerHomes = homes.get(playerId);
            if (playerHomes != null) {
                return Optional.ofNullable(playerHomes.get(name.toLowerCase()));
            }
            return Optional.empty();
        });
    }

    @Override
    public CompletableFuture<List<Home>> getHomes(UUID playerId) {
        return CompletableFuture.supplyAsync(() -> {
            Map<String, Home> playerHomes = homes.get(playerId);
            if (playerHomes != null) {
                return new ArrayList<>(playerHomes.values());
            }
            // Returns an immutable empty list here, but a fresh modifiable copy when homes exist.
            return Collections.emptyList();
        });
    }
}
