/*
 * Supplies the host callbacks to VallaRenBootstrap in tests. positions is the one map both
 * callbacks share: the location provider reads it and the teleport handler overwrites it. A test
 * therefore sets a player's position before a command and reads it back after a teleport. start
 * writes the given lines as config.properties before booting, and run pairs a command with the
 * blocking message queue of its Sender.
 */
package com.vallaren.common;

import com.vallaren.common.command.CommandSender;
import com.vallaren.common.world.Location;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plays the host's part in tests: player positions, teleporting, and senders that record messages.
 */
final class TestHost {

    final Map<UUID, Location> positions = new ConcurrentHashMap<>();

    /**
     * With no lines the file is empty, so every setting keeps its default, including "file" for
     * homes.storage.
     */
    VallaRenProvider start(Path dataFolder, String... configLines) throws IOException {
        Files.createDirectories(dataFolder);
        Files.write(dataFolder.resolve("config.properties"), List.of(configLines));
        return VallaRenBootstrap.start(Logger.getLogger("test"), dataFolder, positions::get,
                (playerId, world, x, y, z, yaw, pitch) -> {
                    // Teleporting succeeds at once: the returned future is already completed with
                    // true.
                    positions.put(playerId, new Location(world, x, y, z, yaw, pitch));
                    return CompletableFuture.completedFuture(true);
                });
    }

    String where(Sender player) {
        Location at = positions.get(player.getUniqueId());
        return at.getWorldName() + " " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + at.getYaw() + " " + at.getPitch();
    }

    /** Runs a typed command line and returns the first message it sends. */
    static String run(VallaRenProvider provider, Sender sender, String line) throws InterruptedException {
        String[] words = line.split(" ");
        assertTrue(provider.getCommandManager().execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
        // A command may reply from another thread once its future completes. For that reason next
        // waits up to five seconds instead of reading the queue immediately.
        return sender.next();
    }

    static class Sender implements CommandSender {
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        final String name;
        final boolean player;
        final boolean permitted;

        Sender(String name, boolean player, boolean permitted) {
            this.name = name;
            this.player = player;
            this.permitted = permitted;
        }

        String next() throws InterruptedException {
            String message = messages.poll(5, TimeUnit.SECONDS);
            assertNotNull(message, "no message within 5 seconds");
            return message;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return permitted;
        }

        @Override
        public boolean isPlayer() {
            return player;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            // The id is a name-based UUID of the sender's name. Two Senders with the same name
            // therefore share homes, and a name keeps its id across providers.
            return UUID.nameUUIDFromBytes(name.getBytes());
        }
    }
}
