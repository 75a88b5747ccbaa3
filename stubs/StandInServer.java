/*
 * Stand-in for the game server that hosts VallaRen; the real server is not rebuilt here. It does
 * the host's part only: players and their positions, teleporting, and commands typed on standard
 * input, one a line as "<sender> <label> [args...]", where the sender is "console" or a player.
 * Run: java -cp "target/classes:target/lib/*" stubs/StandInServer.java <data folder>
 */

import com.vallaren.common.VallaRenBootstrap;
import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;
import com.vallaren.common.world.Location;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class StandInServer {

    private static final Map<UUID, Location> positions = new ConcurrentHashMap<>();
    // One permit for each message sent, so that a line's command can be waited for.
    private static final Semaphore replies = new Semaphore(0);

    public static void main(String[] args) throws Exception {
        VallaRenProvider provider = VallaRenBootstrap.start(Logger.getLogger("VallaRen"), Path.of(args[0]), positions::get,
                (playerId, world, x, y, z, yaw, pitch) -> {
                    positions.put(playerId, new Location(world, x, y, z, yaw, pitch));
                    return CompletableFuture.completedFuture(true);
                });
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            Sender sender = new Sender(words[0]);
            if (sender.isPlayer()) {
                positions.putIfAbsent(sender.getUniqueId(), new Location("world", 0, 64, 0, 0, 0));
            }
            String label = words[1];
            String[] rest = Arrays.copyOfRange(words, 2, words.length);
            replies.drainPermits();
            try {
                if (sender.isPlayer() && label.equals("move")) {
                    float yaw = rest.length > 5 ? Float.parseFloat(rest[4]) : 0;
                    float pitch = rest.length > 5 ? Float.parseFloat(rest[5]) : 0;
                    positions.put(sender.getUniqueId(), new Location(rest[0], Double.parseDouble(rest[1]),
                            Double.parseDouble(rest[2]), Double.parseDouble(rest[3]), yaw, pitch));
                } else if (sender.isPlayer() && label.equals("where")) {
                    Location l = positions.get(sender.getUniqueId());
                    sender.sendMessage(l.getWorldName() + " " + l.getX() + " " + l.getY() + " " + l.getZ()
                            + " yaw " + l.getYaw() + " pitch " + l.getPitch());
                } else if (label.equals("tab") && rest.length > 0) {
                    OmniCommand command = provider.getCommandManager().getCommand(rest[0]);
                    sender.sendMessage(command == null ? "Unknown command."
                            : String.join(" ", command.tabComplete(sender, Arrays.copyOfRange(rest, 1, rest.length))));
                } else if (provider.getCommandManager().execute(sender, label, rest)) {
                    // As a player waits for the reply: every command ends with a message.
                    replies.tryAcquire(5, TimeUnit.SECONDS);
                } else {
                    sender.sendMessage("Unknown command.");
                }
            } catch (RuntimeException e) {
                sender.sendMessage("Error: " + e);
            }
        }
        VallaRenBootstrap.stop(provider);
    }

    /** The console, which has every permission, or a player, who has all but reload's. */
    static class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
            replies.release();
        }

        @Override
        public boolean hasPermission(String permission) {
            return !isPlayer() || !permission.equals("vallaren.command.reload");
        }

        @Override
        public boolean isPlayer() {
            return !name.equals("console");
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }
    }
}
