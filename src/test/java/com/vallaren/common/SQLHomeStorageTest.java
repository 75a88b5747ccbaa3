/*
 * Checks that homes saved through SQL storage outlive a restart. It starts the plug-in with
 * homes.storage=sql and database settings from the environment, sets two homes, and stops. It then
 * starts a second provider on a fresh data folder and expects to list, visit and delete the same
 * homes. Each step asserts the first message its command sends back.
 */
package com.vallaren.common;

import com.vallaren.common.TestHost.Sender;
import com.vallaren.common.world.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.UUID;

import static com.vallaren.common.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Runs against the MariaDB that .ci/run starts, named by VALLAREN_DB_URL, _USER and _PASSWORD.
 */
class SQLHomeStorageTest {

    @TempDir
    Path dir;

    @Test
    void homesAreKeptInTheDatabaseAcrossStarts() throws Exception {
        // Without this check, the config would carry the text "null" as the URL, and the failed
        // connect would only be logged.
        String url = System.getenv("VALLAREN_DB_URL");
        assertNotNull(url, "VALLAREN_DB_URL is not set: run the tests through .ci/run");
        String[] config = {"homes.storage=sql", "database.url=" + url,
                "database.user=" + System.getenv("VALLAREN_DB_USER"), "database.password=" + System.getenv("VALLAREN_DB_PASSWORD")};
        TestHost host = new TestHost();
        // TestHost derives the UUID from the sender's name, so both providers see the same owner.
        // A random name keeps each run's homes apart in a shared database.
        Sender player = new Sender(UUID.randomUUID().toString(), true, true);

        VallaRenProvider first = host.start(dir.resolve("first"), config);
        host.positions.put(player.getUniqueId(), new Location("world", 10, 70, -5, 90, 10));
        assertEquals("Home base set.", run(first, player, "sethome base"));
        host.positions.put(player.getUniqueId(), new Location("nether", 1, 2, 3, 0, 0));
        assertEquals("Home attic set.", run(first, player, "sethome attic"));
        assertEquals("Homes: attic, base", run(first, player, "homes"));
        VallaRenBootstrap.stop(first);

        // A new provider on another data folder can only find the homes in the database.
        VallaRenProvider second = host.start(dir.resolve("second"), config);
        assertEquals("Homes: attic, base", run(second, player, "homes"));
        assertEquals("Teleported to base.", run(second, player, "home base"));
        // The teleport callback wrote the home's saved position into host.positions, which where
        // reads back.
        assertEquals("world 10.0 70.0 -5.0 90.0 10.0", host.where(player));
        assertEquals("Home attic deleted.", run(second, player, "delhome attic"));
        assertEquals("Homes: base", run(second, player, "homes"));
        VallaRenBootstrap.stop(second);
    }
}
