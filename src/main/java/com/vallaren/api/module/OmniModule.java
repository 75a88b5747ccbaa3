package com.vallaren.api.module;

/**
 * Represents a self-contained module within the VallaRen library.
 */
public interface OmniModule {

    /**
     * Gets the unique name of this module.
     * @return The module's name.
     */
    String getName();

    /**
     * Called when the module is enabled.
     * Initialization logic should be placed here.
     */
    void onEnable();

    /**
     * Called when the module is disabled.
     * Cleanup logic should be placed here.
     */
    void onDisable();

    /**
     * Checks if the module is currently enabled.
     * @return true if enabled, false otherwise.
     */
    boolean isEnabled();
}
