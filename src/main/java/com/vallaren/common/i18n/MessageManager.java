package com.vallaren.common.i18n;

import com.vallaren.common.config.Configuration;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Gives the text of a message: the configuration's "messages.<key>" when set, else the bundled
 * default from messages.properties.
 */
public class MessageManager {

    private final Configuration configuration;
    private final Properties defaults = new Properties();

    public MessageManager(Configuration configuration) {
        this.configuration = configuration;
        // The bundled file is read as UTF-8. If the resource is missing, the null stream makes
        // InputStreamReader throw NullPointerException.
        try (Reader reader = new InputStreamReader(MessageManager.class.getResourceAsStream("/messages.properties"), StandardCharsets.UTF_8)) {
            defaults.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Placeholders come as name/value pairs; each "{name}" in the text is replaced by its value.
     */
    public String getMessage(String key, String... placeholders) {
        // Lookup order: the configured "messages.<key>", then the bundled default, then the key
        // itself, so an unknown key shows its own name.
        String message = configuration.getString("messages." + key, defaults.getProperty(key, key));
        // A trailing name without a value is ignored. For example, ("home", "base") turns "Home
        // {home} set." into "Home base set."
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return message;
    }
}
