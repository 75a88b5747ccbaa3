package com.vallaren.common.modules.home;

import com.vallaren.common.features.homes.Home;
import com.vallaren.common.features.homes.HomeManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Stores one text file per player, with one semicolon-separated line per home, under the "homes"
 * subfolder.
 */
public class FileHomeManager implements HomeManager {
    private final Path baseDir;

    public FileHomeManager(Path baseDir) {
        this.baseDir = baseDir.resolve("homes");
        // A failure here is ignored, so later reads find no file and writes fail.
        try { Files.createDirectories(this.baseDir); } catch (IOException ignored) {}
    }

    private Path fileFor(UUID player) {
        return baseDir.resolve(player.toString() + ".txt");
    }

    /**
     * Returns an empty map when the file is missing; an unreadable file throws UncheckedIOException.
     */
    private Map<String, Home> readAll(UUID player) {
        Path file = fileFor(player);
        Map<String, Home> map = new HashMap<>();
        if (!Files.exists(file)) return map;
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Because the separator is ";", a world containing ";" gives extra fields and the
                // line is read back incorrectly; extra fields from a name are joined back into it.
                String[] parts = line.split(";");
                // Lines with fewer than eight fields are skipped, which also covers blank lines.
                if (parts.length < 8) continue;
                int n = parts.length - 8;
                String name = String.join(";", Arrays.copyOfRange(parts, 0, n + 1));
                String server = parts[n + 1];
                String world = parts[n + 2];
                // A non-numeric field throws NumberFormatException, which is not caught and so
                // fails the whole read.
                double x = Double.parseDouble(parts[n + 3]);
                double y = Double.parseDouble(parts[n + 4]);
                double z = Double.parseDouble(parts[n + 5]);
                float yaw = Float.parseFloat(parts[n + 6]);
                float pitch = Float.parseFloat(parts[n + 7]);
                Home home = new Home(name, player, world, x, y, z, yaw, pitch, server);
                // Keys are lowercased, so "Base" and "base" name the same home; a later line
                // overwrites an earlier one.
                map.put(name.toLowerCase(), home);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map;
    }

    /**
     * Rewrites the whole file from the map each time, through a temporary file that then replaces it.
     */
    private void writeAll(UUID player, Map<String, Home> map) {
        Path file = fileFor(player);
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try (BufferedWriter w = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
            for (Home h : map.values()) {
                // Field order must match readAll: name, server, world, x, y, z, yaw, pitch.
                w.write(String.join(";",
                        h.getName(), h.getServerName(), h.getWorldName(),
                        Double.toString(h.getX()), Double.toString(h.getY()), Double.toString(h.getZ()),
                        Float.toString(h.getYaw()), Float.toString(h.getPitch())));
                w.newLine();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            Files.move(temp, file, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public CompletableFuture<Void> createHome(UUID player, String name, Home home) {
        // The read, modify and write steps hold this manager's lock, so concurrent changes do not
        // lose one of the updates.
        return CompletableFuture.runAsync(() -> {
            synchronized (this) {
                Map<String, Home> map = readAll(player);
                map.put(name.toLowerCase(), home);
                writeAll(player, map);
            }
        });
    }

    @Override
    public CompletableFuture<Void> deleteHome(UUID player, String name) {
        return CompletableFuture.runAsync(() -> {
            synchronized (this) {
                Map<String, Home> map = readAll(player);
                map.remove(name.toLowerCase());
                writeAll(player, map);
            }
        });
    }

    @Override
    public CompletableFuture<Optional<Home>> getHome(UUID player, String name) {
        return CompletableFuture.supplyAsync(() -> {
            Map<String, Home> map = readAll(player);
            return Optional.ofNullable(map.get(name.toLowerCase()));
        });
    }

    @Override
    public CompletableFuture<List<Home>> getHomes(UUID player) {
        return CompletableFuture.supplyAsync(() -> {
            Map<String, Home> map = readAll(player);
            return new ArrayList<>(map.values());
        });
    }
}
