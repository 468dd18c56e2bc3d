package com.zeus.config.api;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the channel platform's online config. Values come from one plain key=value file,
 * stubs/zeus.properties, or the file that the system property "zeus.config" names. The file is
 * read again on each call, so an edit takes effect at once.
 */
public class ZeusConfig {
    private static ZeusConfig instance;

    public static ZeusConfig getInstance() {
        if (instance == null)
            instance = new ZeusConfig();

        return instance;
    }

    /** The value of key, "" when absent or when there is no file. */
    public String getString(String key) {
        Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("zeus.config", "stubs/zeus.properties")), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            // No file: every key is absent.
        }
        return values.getProperty(key, "").trim();
    }

    /** 0 when absent or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** true only for "true", ignoring case. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
