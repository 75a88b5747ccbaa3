/*
 * Teleports the calling player to a saved home. The home is looked up asynchronously, then its
 * world, coordinates and facing are handed to the provider's teleport handler, and success,
 * failure or a missing home is reported through message keys. The two futures are chained, and
 * each has its own exceptionally handler: a failed lookup gives the storage-error message, while a
 * failed teleport gives the teleport-fail message.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;
import com.vallaren.common.features.homes.Home;
import com.vallaren.common.features.homes.HomeManager;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class HomeCommand extends OmniCommand {

    private final VallaRenProvider provider;
    private final HomeManager homeManager;

    public HomeCommand(VallaRenProvider provider, HomeManager homeManager) {
        super("home", "vallaren.command.home");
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
        // With no argument the name defaults to home; extra arguments are ignored.
        String homeName = args.length > 0 ? args[0] : "home";

        homeManager.getHome(playerId, homeName).thenAccept(optionalHome -> {
            if (optionalHome.isPresent()) {
                Home home = optionalHome.get();
                // The teleport handler is optional on the provider and is read on each use rather
                // than captured at construction, so one set after startup is picked up.
                if (provider.getTeleportHandler() != null) {
                    provider.getTeleportHandler().teleport(playerId, home.getWorldName(), home.getX(), home.getY(), home.getZ(), home.getYaw(), home.getPitch())
                            .thenAccept(success -> {
                                // A false result and an exceptional completion of the teleport
                                // both end in the teleport-fail message.
                                if (success) {
                                    sender.sendMessage(provider.getMessageManager().getMessage("general.teleport-success", "home", homeName));
                                } else {
                                    sender.sendMessage(provider.getMessageManager().getMessage("general.teleport-fail"));
                                }
                            }).exceptionally(e -> {
                                sender.sendMessage(provider.getMessageManager().getMessage("general.teleport-fail"));
                                return null;
                            });
                } else {
                    sender.sendMessage(provider.getMessageManager().getMessage("general.teleport-handler-missing"));
                }
            } else {
                sender.sendMessage(provider.getMessageManager().getMessage("home.not-found", "home", homeName));
            }
        }).exceptionally(e -> {
            sender.sendMessage(provider.getMessageManager().getMessage("home.storage-error"));
            return null;
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String[] args) {
        // Suggests only the fixed name home, for the first argument or when none is typed; saved
        // homes are not listed, and later arguments get no suggestions.
        if (args.length <= 1) {
            return List.of("home");
        }
        return Collections.emptyList();
    }
}
