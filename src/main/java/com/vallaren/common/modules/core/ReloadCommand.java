/*
 * Handles the reload command, alias rl: it disables every module and then enables them all again,
 * timing the cycle in milliseconds and reporting the result to the sender.
 */
package com.vallaren.common.modules.core;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;

public class ReloadCommand extends OmniCommand {

    private final VallaRenProvider provider;

    public ReloadCommand(VallaRenProvider provider) {
        super("reload", "vallaren.command.reload", "rl");
        this.provider = provider;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        long startTime = System.currentTimeMillis();
        sender.sendMessage("Reloading VallaRen...");

        // Disabling first lets each AbstractModule's guard run enable again; calling enableAll
        // alone would skip modules that are already enabled.
        provider.getModuleManager().disableAll();
        provider.getModuleManager().enableAll();

        long duration = System.currentTimeMillis() - startTime;
        sender.sendMessage("VallaRen reloaded in " + duration + "ms.");
    }
}
