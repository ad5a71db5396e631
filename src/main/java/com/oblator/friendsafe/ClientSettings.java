/*
 * Holds the pet protection flag in memory and keeps it as pretty-printed JSON in
 * friendlyfire-settings.json under the given config directory. The constructor loads the file
 * once, and each change that actually flips the flag writes the whole file again. Both accessors
 * are synchronized on the instance.
 */
package com.oblator.friendsafe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ClientSettings {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;
    /**
     * The single live holder: load copies the read value into it rather than replacing it, which
     * lets the field stay final.
     */
    private final Data data = new Data();

    public ClientSettings(Path configDir) {
        this.file = configDir.resolve("friendlyfire-settings.json");
        load();
    }

    public synchronized boolean isPetProtectionEnabled() {
        return data.petProtection;
    }

    public synchronized void setPetProtectionEnabled(boolean enabled) {
        // Setting the current value again skips the disk write.
        if (data.petProtection == enabled) {
            return;
        }

        data.petProtection = enabled;
        save();
    }

    private void load() {
        if (!Files.exists(file)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson gives null for an empty file, in which case the default stays.
            Data loaded = gson.fromJson(reader, Data.class);
            if (loaded != null) {
                data.petProtection = loaded.petProtection;
            }
        } catch (Exception ignored) {
            // Keep defaults if the settings file is missing or invalid.
        }
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                gson.toJson(data, writer);
            }
        } catch (IOException ignored) {
            // Leave the in-memory setting active even if persistence fails.
        }
    }

    private static final class Data {
        /**
         * Defaults to on whenever the file is absent or cannot be read.
         */
        boolean petProtection = true;
    }
}
