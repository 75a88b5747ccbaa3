/*
 * Stores homes through the Database's asynchronous execute and query calls and puts a per-player
 * cache in front of reads. getHomes loads a player's full list and installs it in the cache. From
 * then on, createHome, deleteHome and getHome keep that entry in step after each database call. A
 * player never listed through getHomes has no cache entry, so each of their getHome calls goes to
 * the database.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.database.Database;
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

/**
 * Backs homes with the vallaren_homes table, with names stored in lowercase, and keeps a
 * per-player cache.
 */
public class SQLHomeManager implements HomeManager {
    private final Database db;
    // Holds a player's complete home list once it has been loaded by getHomes
    private final Map<UUID, Map<String, Home>> cache = new ConcurrentHashMap<>();

    public SQLHomeManager(Database db) {
        this.db = db;
        // The constructor blocks with join until the table exists, so the other methods can assume
        // it is there; a failure surfaces as a CompletionException from the constructor and so
        // from HomeModule's enable. The composite primary key makes each lowercase name unique per
        // player, which REPLACE relies on.
        db.execute("CREATE TABLE IF NOT EXISTS vallaren_homes (" +
                "player_uuid VARCHAR(36) NOT NULL," +
                "name VARCHAR(64) NOT NULL," +
                "server VARCHAR(64) NOT NULL," +
                "world VARCHAR(64) NOT NULL," +
                "x DOUBLE NOT NULL," +
                "y DOUBLE NOT NULL," +
                "z DOUBLE NOT NULL," +
                "yaw FLOAT NOT NULL," +
                "pitch FLOAT NOT NULL," +
                "PRIMARY KEY (player_uuid, name)" +
                ")").join();
    }

    @Override
    public CompletableFuture<Void> createHome(UUID playerId, String name, Home home) {
        // REPLACE INTO overwrites the row with the same player and name, so saving an existing
        // name updates it instead of failing. Example: saving Base after base rewrites that single
        // row.
        return db.execute("REPLACE INTO vallaren_homes (player_uuid,name,server,world,x,y,z,yaw,pitch) VALUES (?,?,?,?,?,?,?,?,?)",
                playerId.toString(), name.toLowerCase(), home.getServerName(), home.getWorldName(), home.getX(), home.getY(), home.getZ(), home.getYaw(), home.getPitch())
                .thenRun(() -> {
                    // The cache changes only after the write succeeds, and only if the player's
                    // list is already loaded; otherwise a later getHomes reads the new row from
                    // the database.
                    Map<String, Home> map = cache.get(playerId);
                    if (map != null) map.put(name.toLowerCase(), home);
                });
    }

    @Override
    public CompletableFuture<Void> deleteHome(UUID playerId, String name) {
        return db.execute("DELETE FROM vallaren_homes WHERE player_uuid=? AND name=?",
                playerId.toString(), name.toLowerCase())
                .thenRun(() -> {
                    // Removing the entry only after the delete completes keeps a loaded list in
                    // step with the table.
                    Map<String, Home> map = cache.get(playerId);
                    if (map != null) map.remove(name.toLowerCase());
                });
    }

    @Override
    public CompletableFuture<Optional<Home>> getHome(UUID playerId, String name) {
        // A cache hit returns an already completed future with no database trip; a miss, including
        // a name absent from a loaded list, still queries the database.
        Map<String, Home> map = cache.get(playerId);
        if (map != null) {
            Home h = map.get(name.toLowerCase());
            if (h != null) return CompletableFuture.completedFuture(Optional.of(h));
        }
        return db.query("SELECT server,world,x,y,z,yaw,pitch FROM vallaren_homes WHERE player_uuid=? AND name=?",
                rs -> {
                    if (rs.next()) {
                        String server = rs.getString(1);
                        String world = rs.getString(2);
                        double x = rs.getDouble(3);
                        double y = rs.getDouble(4);
                        double z = rs.getDouble(5);
                        float yaw = rs.getFloat(6);
                        float pitch = rs.getFloat(7);
                        // The Home is built with the name as the caller typed it, not the stored
                        // lowercase form, so its getName can differ in case from what getHomes
                        // returns.
                        Home home = new Home(name, playerId, world, x, y, z, yaw, pitch, server);
                        // The row goes only into a list that is already loaded; getHome never
                        // creates a player's cache entry, because an entry stands for the complete
                        // list.
                        Map<String, Home> cached = cache.get(playerId);
                        if (cached != null) cached.put(name.toLowerCase(), home);
                        return Optional.of(home);
                    }
                    return Optional.empty();
                },
                playerId.toString(), name.toLowerCase());
    }

    @Override
    public CompletableFuture<List<Home>> getHomes(UUID playerId) {
        // A cached player is answered without the database, with a fresh copy of the map's values,
        // whose order follows the map rather than the ORDER BY of the first load.
        if (cache.containsKey(playerId)) {
            Map<String, Home> map = cache.get(playerId);
            if (map != null) return CompletableFuture.completedFuture(new ArrayList<>(map.values()));
            return CompletableFuture.completedFuture(Collections.emptyList());
        }
        return db.query("SELECT name,server,world,x,y,z,yaw,pitch FROM vallaren_homes WHERE player_uuid=? ORDER BY name",
                rs -> {
                    List<Home> list = new ArrayList<>();
                    // This map is concurrent because, once cached, it is written by the
                    // createHome, deleteHome and getHome callbacks.
                    Map<String, Home> map = new ConcurrentHashMap<>();
                    while (rs.next()) {
                        String name = rs.getString(1);
                        String server = rs.getString(2);
                        String world = rs.getString(3);
                        double x = rs.getDouble(4);
                        double y = rs.getDouble(5);
                        double z = rs.getDouble(6);
                        float yaw = rs.getFloat(7);
                        float pitch = rs.getFloat(8);
                        Home home = new Home(name, playerId, world, x, y, z, yaw, pitch, server);
                        list.add(home);
                        map.put(name.toLowerCase(), home);
                    }
                    // The map is installed only after every row is read, so no reader sees a
                    // partial list; it replaces any entry already there for the player.
                    cache.put(playerId, map);
                    return list;
                },
                playerId.toString());
    }
}
