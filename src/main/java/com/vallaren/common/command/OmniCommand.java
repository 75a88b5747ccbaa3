package com.vallaren.common.command;

import java.util.Collections;
import java.util.List;

/**
 * A command with a name, the permission it needs and any aliases.
 */
public abstract class OmniCommand {

    private final String name;
    private final String permission;
    private final String[] aliases;

    /**
     * The aliases array is kept and returned as passed, so changing it later changes what
     * getAliases gives.
     */
    protected OmniCommand(String name, String permission, String... aliases) {
        this.name = name;
        this.permission = permission;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String[] getAliases() {
        return aliases;
    }

    /**
     * CommandManager calls this only after the sender's permission check has passed.
     */
    public abstract void execute(CommandSender sender, String[] args);

    /**
     * Suggests completions for the arguments typed so far; none unless overridden.
     */
    public List<String> tabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }
}
