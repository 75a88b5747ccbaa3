/*
 * Built-in module named Core whose enable step registers the version and reload commands with the
 * provider's command manager; its disable step is empty and unregisters nothing.
 */
package com.vallaren.common.modules.core;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.module.AbstractModule;

public class CoreModule extends AbstractModule {

    private final VallaRenProvider provider;

    public CoreModule(VallaRenProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "Core";
    }

    @Override
    protected void enable() {
        // Register core commands here
        provider.getCommandManager().registerCommand(new VersionCommand(provider));
        provider.getCommandManager().registerCommand(new ReloadCommand(provider));
    }

    @Override
    protected void disable() {
    }
}
