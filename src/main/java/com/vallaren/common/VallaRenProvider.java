/*
 * Central object of the library. It owns the command and module managers, holds the configuration
 * and message manager, and carries optional services that the host sets after construction through
 * plain setters: data folder, database, economy, location provider and teleport handler. Modules
 * receive this object and read those services through its getters when they enable or when their
 * commands run, so whatever has been set at that moment is what they use.
 */
package com.vallaren.common;

import com.vallaren.api.VallaRenAPI;
import com.vallaren.api.economy.EconomyProvider;
import com.vallaren.common.command.CommandManager;
import com.vallaren.common.config.Configuration;
import com.vallaren.common.database.Database;
import com.vallaren.common.i18n.MessageManager;
import com.vallaren.common.module.ModuleManager;
import com.vallaren.common.modules.core.CoreModule;
import com.vallaren.common.modules.home.HomeModule;
import com.vallaren.common.world.LocationProvider;
import com.vallaren.common.world.TeleportHandler;

import java.nio.file.Path;
import java.util.logging.Logger;

/**
 * The main implementation of the VallaRenAPI.
 */
public class VallaRenProvider implements VallaRenAPI {

    private final CommandManager commandManager;
    private final ModuleManager moduleManager;
    private Configuration configuration;
    private LocationProvider locationProvider;
    private TeleportHandler teleportHandler;
    private Path dataFolder;
    private Database database;
    private MessageManager messageManager;
    private EconomyProvider economyProvider;

    /**
     * Modules are registered and enabled inside the constructor, before any setter can run, so at
     * this point HomeModule sees no database and no data folder and falls back to in-memory homes;
     * a later reload enables the modules again with whatever has been set since.
     */
    public VallaRenProvider(Logger logger, Configuration configuration) {
        // The command manager must exist before modules are enabled, because both built-in modules
        // register their commands into it from enable.
        this.commandManager = new CommandManager();
        this.moduleManager = new ModuleManager(logger);
        this.configuration = configuration;
        this.messageManager = new MessageManager(configuration);

        // Register built-in modules
        this.moduleManager.registerModule(new CoreModule(this));
        this.moduleManager.registerModule(new HomeModule(this));

        // Enable all registered modules
        this.moduleManager.enableAll();
    }

    public Configuration getConfig() {
        return configuration;
    }

    public void setDataFolder(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    public Path getDataFolder() {
        return dataFolder;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public Database getDatabase() {
        return database;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public EconomyProvider getEconomyProvider() {
        return economyProvider;
    }

    public void setEconomyProvider(EconomyProvider economyProvider) {
        this.economyProvider = economyProvider;
    }

    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public void setTeleportHandler(TeleportHandler teleportHandler) {
        this.teleportHandler = teleportHandler;
    }

    public TeleportHandler getTeleportHandler() {
        return teleportHandler;
    }

    @Override
    public String getVersion() {
        // The version is a fixed literal, which the version command reports.
        return "1.0.0";
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }
}
