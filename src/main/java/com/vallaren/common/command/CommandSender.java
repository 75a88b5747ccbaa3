package com.vallaren.common.command;

import java.util.UUID;

/**
 * Represents an entity that can execute a command.
 * This can be a player or the console.
 */
public interface CommandSender {

    /**
     * Sends a message to the sender.
     * @param message The message to send.
     */
    void sendMessage(String message);

    /**
     * Checks if the sender has a specific permission.
     * @param permission The permission node to check.
     * @return true if the sender has the permission, false otherwise.
     */
    boolean hasPermission(String permission);

    /**
     * Checks if the sender is a player.
     * @return true if the sender is a player, false otherwise.
     */
    boolean isPlayer();

    /**
     * Gets the name of the sender.
     * @return The sender's name.
     */
    String getName();

    /**
     * Gets the UUID of the sender.
     * @return The sender's UUID.
     */
    UUID getUniqueId();
}
