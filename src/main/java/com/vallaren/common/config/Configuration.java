package com.vallaren.common.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Settings read from a properties file; a missing file or key leaves the caller's default.
 */
public class Configuration {

    private final Properties properties = new Properties();

    /**
     * Files.newBufferedReader reads the file as UTF-8. A file that exists but cannot be read
     * throws IOException.
     */
    public Configuration(Path file) throws IOException {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
        }
    }

    public String getString(String path, String def) {
        return properties.getProperty(path, def);
    }
}
