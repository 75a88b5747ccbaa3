package com.vallaren.common.command;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Files commands under their names and aliases, case-insensitively, and runs them for the host.
 */
public class CommandManager {

    /**
     * Keys are lower-cased with Locale.ROOT, so "SetHome" finds "sethome" whatever the default
     * locale is.
     */
    private final Map<String, OmniCommand> commands = new ConcurrentHashMap<>();

    /**
     * A name or alias that is already taken now leads to the command registered last.
     */
    public void registerCommand(OmniCommand command) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
        for (String alias : command.getAliases()) {
            commands.put(alias.toLowerCase(Locale.ROOT), command);
        }
    }

    public OmniCommand getCommand(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT));
    }

    /**
     * Returns false for an unknown label; a sender without the command's permission is refused.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        OmniCommand command = getCommand(label);
        if (command == null) {
            return false;
        }
        // A refused sender still gets true, so the host does not treat the label as unknown.
        if (!sender.hasPermission(command.getPermission())) {
            sender.sendMessage("You do not have permission to use this command.");
            return true;
        }
        command.execute(sender, args);
        return true;
    }
}
