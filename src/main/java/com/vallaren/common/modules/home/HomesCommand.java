/*
 * Lists the calling player's home names in one message: the homes are fetched asynchronously, then
 * their names are sorted, joined with commas and passed as the homes placeholder of the
 * list-header message.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;
import com.vallaren.common.features.homes.Home;
import com.vallaren.common.features.homes.HomeManager;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class HomesCommand extends OmniCommand {

    private final VallaRenProvider provider;
    private final HomeManager homeManager;

    public HomesCommand(VallaRenProvider provider, HomeManager homeManager) {
        super("homes", "vallaren.command.homes");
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
        homeManager.getHomes(playerId).thenAccept(homes -> {
            // An empty list gets its own message instead of a header with nothing after it.
            if (homes.isEmpty()) {
                sender.sendMessage(provider.getMessageManager().getMessage("home.list-empty"));
                return;
            }
            // Sorting uses String's natural order, which is case-sensitive, so Base comes before
            // attic.
            List<String> names = homes.stream().map(Home::getName).sorted().collect(Collectors.toList());
            sender.sendMessage(provider.getMessageManager().getMessage("home.list-header", "homes", String.join(", ", names)));
        }).exceptionally(e -> {
            sender.sendMessage(provider.getMessageManager().getMessage("home.storage-error"));
            return null;
        });
    }
}
