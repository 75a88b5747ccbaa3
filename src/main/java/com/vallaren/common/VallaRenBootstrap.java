/*
 * Brings the plug-in up and down in a fixed order. start reads config.properties from the data
 * folder, builds the provider, and hands it the host's location and teleport callbacks. It
 * connects a database only when homes.storage is "sql", then disables and re-enables every module
 * so each starts with all of that already set. stop disables the modules before closing any
 * database, so they shut down while the connection is still open.
 */
package com.vallaren.common;

import com.vallaren.common.config.Configuration;
import com.vallaren.common.database.SQLDatabase;
import com.vallaren.common.world.LocationProvider;
import com.vallaren.common.world.TeleportHandler;

import java.io.IOException;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts and stops the plug-in: loads its configuration, hands it the host's parts and the
 * database, then cycles the modules so that HomeModule chooses its store with all of them set.
 */
public final class VallaRenBootstrap {

    private VallaRenBootstrap() {
    }

    public static VallaRenProvider start(Logger logger, Path dataFolder, LocationProvider locationProvider,
                                         TeleportHandler teleportHandler) throws IOException {
        Configuration config = new Configuration(dataFolder.resolve("config.properties"));
        VallaRenProvider provider = new VallaRenProvider(logger, config);
        provider.setDataFolder(dataFolder);
        provider.setLocationProvider(locationProvider);
        provider.setTeleportHandler(teleportHandler);
        // Any other value of homes.storage, including the default "file", skips the database. A
        // failed connection is only logged, and the provider is left with no database set.
        if ("sql".equalsIgnoreCase(config.getString("homes.storage", "file"))) {
            SQLDatabase database = new SQLDatabase(config.getString("database.url", "jdbc:mariadb://localhost:3306/vallaren"),
                    config.getString("database.user", "vallaren"), config.getString("database.password", ""));
            try {
                database.connect();
                provider.setDatabase(database);
            } catch (SQLException e) {
                logger.log(Level.WARNING, "Could not connect to the database; homes are stored without it", e);
            }
        }
        provider.getModuleManager().disableAll();
        provider.getModuleManager().enableAll();
        return provider;
    }

    public static void stop(VallaRenProvider provider) throws SQLException {
        provider.getModuleManager().disableAll();
        if (provider.getDatabase() != null) {
            provider.getDatabase().disconnect();
        }
    }
}
