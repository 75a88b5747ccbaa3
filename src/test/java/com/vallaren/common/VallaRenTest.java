/*
 * Runs the plug-in end to end through TestHost, mostly with the default file storage. Each test
 * boots a provider on a JUnit temporary folder, types commands as the console or as players, and
 * asserts the replies. Together the tests cover:  the version command and its alias; setting,
 * listing, visiting and deleting homes; homes surviving a second start; reload onto a new data
 * folder; reporting of unreadable or unwritable home files; permission and player checks; a module
 * whose enable throws; and configured messages with placeholders.
 */
package com.vallaren.common;

import com.vallaren.common.TestHost.Sender;
import com.vallaren.common.module.AbstractModule;
import com.vallaren.common.module.ModuleManager;
import com.vallaren.common.world.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import static com.vallaren.common.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VallaRenTest {

    @TempDir
    Path dir;
    final TestHost host = new TestHost();
    /**
     * Both senders pass every permission check; only alex counts as a player.
     */
    final Sender console = new Sender("console", false, true);
    final Sender alex = new Sender("Alex", true, true);

    @Test
    void versionAndItsAliasListTheModules() throws Exception {
        VallaRenProvider provider = host.start(dir);
        for (String label : new String[] {"version", "ver"}) {
            // The version command sends two messages. run returns the first and next takes the
            // second, so the queue is empty before the alias is tried.
            assertEquals("VallaRen version: 1.0.0", run(provider, console, label));
            assertEquals("Modules loaded: Core, Home", console.next());
        }
    }

    @Test
    void homesAreSetListedVisitedAndDeleted() throws Exception {
        VallaRenProvider provider = host.start(dir);
        host.positions.put(alex.getUniqueId(), new Location("world", 10, 70, -5, 90, 10));
        assertEquals("Home base set.", run(provider, alex, "sethome base"));
        host.positions.put(alex.getUniqueId(), new Location("nether", 1, 2, 3, 0, 0));
        assertEquals("Home Attic set.", run(provider, alex, "sethome Attic"));
        assertEquals("Homes: Attic, base", run(provider, alex, "homes"));
        // The name is expected back whole, even though ";" separates the fields of the home file
        // line written in the failure test below.
        assertEquals("Home a;b set.", run(provider, alex, "sethome a;b"));
        assertEquals("Homes: Attic, a;b, base", run(provider, alex, "homes"));

        assertEquals("Teleported to base.", run(provider, alex, "home base"));
        assertEquals("world 10.0 70.0 -5.0 90.0 10.0", host.where(alex));

        assertEquals("Home base deleted.", run(provider, alex, "delhome base"));
        assertEquals("Home base not found.", run(provider, alex, "home base"));
    }

    @Test
    void homesSurviveASecondStartOnTheSameFolder() throws Exception {
        host.positions.put(alex.getUniqueId(), new Location("world", 0, 64, 0, 0, 0));
        VallaRenProvider first = host.start(dir);
        run(first, alex, "sethome base");
        VallaRenBootstrap.stop(first);
        // Both providers use the same folder with file storage, so base can reach the second
        // provider only through what the first left on disk.
        assertEquals("Homes: base", run(host.start(dir), alex, "homes"));
    }

    @Test
    void reloadMovesTheHomeCommandsToTheNewDataFolder() throws Exception {
        VallaRenProvider provider = host.start(dir.resolve("old"));
        // Only the data folder changes here. The reload that follows is what the home file
        // location is expected to follow.
        provider.setDataFolder(dir.resolve("new"));
        run(provider, console, "reload");
        assertTrue(console.next().startsWith("VallaRen reloaded in "));
        host.positions.put(alex.getUniqueId(), new Location("world", 0, 64, 0, 0, 0));
        run(provider, alex, "sethome base");
        // The expected file is one per player, named by the UUID with a .txt suffix, under homes/
        // in the new folder.
        assertTrue(Files.exists(dir.resolve("new/homes/" + alex.getUniqueId() + ".txt")));
    }

    @Test
    void fileStoreFailuresAreReportedAndKeepTheStoredHomes() throws Exception {
        Path homes = Files.createDirectories(dir.resolve("homes"));
        Path file = homes.resolve(alex.getUniqueId() + ".txt");
        // The line is encoded as ISO-8859-1, so its ö byte is not valid UTF-8. The storage-error
        // reply and the unchanged bytes show that an unreadable file is reported and left as it
        // was.
        byte[] stored = "base;server;w\u00f6rld;1.0;2.0;3.0;0.0;0.0\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(file, stored);
        host.positions.put(alex.getUniqueId(), new Location("world", 0, 64, 0, 0, 0));
        VallaRenProvider provider = host.start(dir);
        assertEquals("Your homes could not be read or saved.", run(provider, alex, "sethome new"));
        assertArrayEquals(stored, Files.readAllBytes(file));

        Path blocked = Files.createDirectories(dir.resolve("blocked"));
        // A plain file named homes stands where the homes directory belongs, so nothing can be
        // stored there and sethome gives the same storage-error reply.
        Files.createFile(blocked.resolve("homes"));
        assertEquals("Your homes could not be read or saved.", run(host.start(blocked), alex, "sethome base"));
    }

    @Test
    void refusalsAndUnknownLabels() throws Exception {
        VallaRenProvider provider = host.start(dir);
        // The console passes the permission check, so this refusal comes from the command's own
        // player check.
        assertEquals("Only players can use this command.", run(provider, console, "home"));
        Sender guest = new Sender("Guest", true, false);
        assertEquals("You do not have permission to use this command.", run(provider, guest, "sethome"));
        // CommandManager refuses the guest before the command runs, so no home file appears for
        // them.
        assertFalse(Files.exists(dir.resolve("homes/" + guest.getUniqueId() + ".txt")));
        // This is called directly because an unknown label returns false without any message, and
        // run would fail both on its assertTrue and on the empty queue.
        assertFalse(provider.getCommandManager().execute(console, "nosuch", new String[0]));
    }

    @Test
    void aModuleWhoseEnableThrowsStaysDisabledAndTheNextIsEnabled() {
        ModuleManager modules = new ModuleManager(Logger.getLogger("test"));
        TestModule broken = new TestModule("Broken", true);
        TestModule working = new TestModule("Working", false);
        modules.registerModule(broken);
        modules.registerModule(working);
        modules.enableAll();
        // The assertions expect Broken to stay disabled after its enable throws. ModuleManager's
        // per-module catch still lets Working be enabled after it.
        assertFalse(broken.isEnabled());
        assertTrue(working.isEnabled());
        // toString keeps registration order whatever each module's enable did.
        assertEquals("Broken, Working", modules.toString());
    }

    @Test
    void configuredMessagesOverrideTheDefaultsAndTakePlaceholders() throws Exception {
        // The configured text replaces the bundled home.set message, and {home} is filled from the
        // "home" pair that SetHomeCommand passes with the home name.
        VallaRenProvider provider = host.start(dir, "messages.home.set=Saved {home}!");
        host.positions.put(alex.getUniqueId(), new Location("world", 0, 64, 0, 0, 0));
        assertEquals("Saved base!", run(provider, alex, "sethome base"));
    }

    /**
     * A minimal module whose enable can be set to throw an IllegalStateException, used to show
     * that one failure does not stop the other modules.
     */
    static class TestModule extends AbstractModule {
        private final String name;
        private final boolean fails;

        TestModule(String name, boolean fails) {
            this.name = name;
            this.fails = fails;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        protected void enable() {
            if (fails) {
                throw new IllegalStateException("enable failed");
            }
        }

        @Override
        protected void disable() {
        }
    }
}
