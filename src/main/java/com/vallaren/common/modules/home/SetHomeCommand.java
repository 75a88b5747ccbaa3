/*
 * Handles the sethome command. It refuses non-players, reads the player's position from the host's
 * location provider, and builds a Home tagged with the configured server-name (default "server").
 * It then passes the Home to the home manager. The reply is sent when the manager's future
 * completes: a confirmation naming the home on success, or the storage-error message on any
 * failure.
 */
package com.vallaren.common.modules.home;

import com.vallaren.common.VallaRenProvider;
import com.vallaren.common.command.CommandSender;
import com.vallaren.common.command.OmniCommand;
import com.vallaren.common.features.homes.Home;
import com.vallaren.common.features.homes.HomeManager;
import com.vallaren.common.world.Location;

import java.util.UUID;

/**
 * Saves the player's current position as the named home, or as "home" when no name is given.
 */
public class SetHomeCommand extends OmniCommand {

    private final VallaRenProvider provider;
    private final HomeManager homeManager;

    public SetHomeCommand(VallaRenProvider provider, HomeManager homeManager) {
        super("sethome", "vallaren.command.sethome");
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
        // Only the first argument counts, so "sethome a b" saves a home named "a".
        String homeName = args.length > 0 ? args[0] : "home";

        if (provider.getLocationProvider() == null) {
            sender.sendMessage(provider.getMessageManager().getMessage("general.location-provider-missing"));
            return;
        }
        Location location = provider.getLocationProvider().getLocation(playerId);
        Home home = new Home(homeName, playerId, location.getWorldName(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch(), provider.getConfig().getString("server-name", "server"));

        // exceptionally is chained after thenRun, so it also catches a failure thrown while
        // sending the confirmation. When the future is still pending, execute returns before
        // either reply is sent.
        homeManager.createHome(playerId, homeName, home)
                .thenRun(() -> sender.sendMessage(provider.getMessageManager().getMessage("home.set", "home", homeName)))
                .exceptionally(e -> {
                    sender.sendMessage(provider.getMessageManager().getMessage("home.storage-error"));
                    return null;
                });
    }
}
