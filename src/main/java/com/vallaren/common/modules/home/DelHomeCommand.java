/*
 * Deletes one of the calling player's homes by name and reports the outcome through message keys;
 * console senders are turned away first, because homes are keyed by the sender's UUID.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;
import com.vallaren.common.features.homes.HomeManager;

import java.util.UUID;

public class DelHomeCommand extends OmniCommand {

    private final VallaRenProvider provider;
    private final HomeManager homeManager;

    public DelHomeCommand(VallaRenProvider provider, HomeManager homeManager) {
        super("delhome", "vallaren.command.delhome");
        this.provider = provider;
        this.homeManager = homeManager;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!sender.isPlayer()) {
            sender.sendMessage(provider.getMessageManager().getMessage("general.player-only"));
            return;
        }

        UUID playerId = sender.getUniqueId();
        // With no argument the name defaults to home, the same default HomeCommand uses; any extra
        // arguments are ignored.
        String homeName = args.length > 0 ? args[0] : "home";

        // The deleted message is sent even when no home had that name, since deleteHome's future
        // carries no result saying whether anything was removed; only a failed future gives the
        // storage-error message.
        homeManager.deleteHome(playerId, homeName)
                .thenRun(() -> sender.sendMessage(provider.getMessageManager().getMessage("home.deleted", "home", homeName)))
                .exceptionally(e -> {
                    sender.sendMessage(provider.getMessageManager().getMessage("home.storage-error"));
                    return null;
                });
    }
}
