/*
 * Builds the home feature: on enable it picks a storage backend from the homes.storage setting and
 * the provider's current state, then registers the four home commands, which all share that one
 * store.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.features.homes.HomeManager;
import com.vallaren.common.module.AbstractModule;

public class HomeModule extends AbstractModule {

    private final VallaRenProvider provider;
    private HomeManager homeManager;

    public HomeModule(VallaRenProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "Home";
    }

    @Override
    protected void enable() {
        String storage = provider.getConfig().getString("homes.storage", "file");
        // SQL is used only when the setting is sql in any case and a database is set; otherwise a
        // data folder gives file storage, and with neither, homes live only in memory. Example:
        // storage sql with no database but a data folder falls back to files.
        if ("sql".equalsIgnoreCase(storage) && provider.getDatabase() != null) {
            this.homeManager = new SQLHomeManager(provider.getDatabase());
        } else if (provider.getDataFolder() != null) {
            this.homeManager = new FileHomeManager(provider.getDataFolder());
        } else {
            this.homeManager = new MemoryHomeManager();
        }

        // Each enable builds a new store, so after a reload an in-memory store starts out empty.
        provider.getCommandManager().registerCommand(new SetHomeCommand(provider, homeManager));
        provider.getCommandManager().registerCommand(new HomeCommand(provider, homeManager));
        provider.getCommandManager().registerCommand(new DelHomeCommand(provider, homeManager));
        provider.getCommandManager().registerCommand(new HomesCommand(provider, homeManager));
    }

    @Override
    protected void disable() {
    }
}
