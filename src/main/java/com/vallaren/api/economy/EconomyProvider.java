package com.vallaren.api.economy;

import java.util.UUID;

/**
 * Simple economy abstraction. Implementations hook into existing economy plugins
 * or provide their own storage.
 */
public interface EconomyProvider {
    /** Returns true if the economy provider is available. */
    boolean isEnabled();

    /** Gets the balance for the given player UUID. */
    double getBalance(UUID playerId);

    /** Formats a raw amount using the configured currency format. */
    String format(double amount);

    /** Checks if the player can afford an amount. */
    boolean has(UUID playerId, double amount);

    /** Withdraws funds from a player. */
    void withdraw(UUID playerId, double amount);

    /** Deposits funds to a player. */
    void deposit(UUID playerId, double amount);
}
