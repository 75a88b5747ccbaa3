/*
 * Answers the version command, with aliases ver and about, by sending two messages: the provider's
 * version string and the module manager's toString text as the module list.
 */
package com.vallaren.common.modules.core;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;

public class VersionCommand extends OmniCommand {

    private final VallaRenProvider provider;

    public VersionCommand(VallaRenProvider provider) {
        super("version", "vallaren.command.version", "ver", "about");
        this.provider = provider;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage("VallaRen version: " + provider.getVersion());
        sender.sendMessage("Modules loaded: " + provider.getModuleManager().toString());
    }
}
