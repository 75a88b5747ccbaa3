package com.vallaren.api;

/**
 * The main entry point for accessing VallaRen's functionality.
 * Other plugins can depend on this interface to interact with the library.
 */
public interface VallaRenAPI {

    /**
     * Gets the version of the VallaRen library.
     * @return The version string.
     */
    String getVersion();
}
