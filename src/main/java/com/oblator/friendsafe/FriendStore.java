/*
 * Keeps one friend list per owner: for each owner UUID, a map from friend UUID to the name
 * recorded when the friend was added. The lists are stored as JSON in friendlyfire.json under the
 * given config directory. The constructor loads once; addFriend and removeFriend write the whole
 * store back after each real change. All public methods are synchronized on the instance. Saving
 * writes a .tmp sibling and moves it over the file. A file that fails to parse is copied to .bak
 * and the store starts empty.
 */
package com.oblator.friendsafe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FriendStore {
    /**
     * JSON object keys are strings, so UUIDs are stored as their text form, for example {"<owner
     * uuid>": {"<friend uuid>": "Name"}}, and are converted on load and save.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<String, Map<String, String>>>() {
    }.getType();

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;
    /**
     * removeFriend drops an owner once their map becomes empty, so owners with no friends are not
     * kept after a removal.
     */
    private final Map<UUID, Map<UUID, String>> friends = new HashMap<>();

    public FriendStore(Path configDir) {
        this.file = configDir.resolve("friendlyfire.json");
        load();
    }

    public synchronized boolean isFriend(UUID owner, UUID target) {
        Map<UUID, String> ownerFriends = friends.get(owner);
        return ownerFriends != null && ownerFriends.containsKey(target);
    }

    /**
     * Returns a copy, so callers can stream over it outside the lock and cannot change the store.
     * An unknown owner gets an immutable empty map.
     */
    public synchronized Map<UUID, String> getFriends(UUID owner) {
        Map<UUID, String> ownerFriends = friends.get(owner);
        if (ownerFriends == null) {
            return Collections.emptyMap();
        }

        return new HashMap<>(ownerFriends);
    }

    public synchronized boolean addFriend(UUID owner, UUID target, String name) {
        Map<UUID, String> ownerFriends = friends.computeIfAbsent(owner, ignored -> new HashMap<>());
        // The change is true when the target is new or their stored name differs. The name must
        // not be null, since equals is called on it.
        boolean changed = !name.equals(ownerFriends.get(target));
        ownerFriends.put(target, name);

        if (changed) {
            save();
        }

        return changed;
    }

    public synchronized boolean removeFriend(UUID owner, UUID target) {
        Map<UUID, String> ownerFriends = friends.get(owner);
        if (ownerFriends == null) {
            return false;
        }

        // Map.remove returns the previous name, so null here means the target was not in the list.
        boolean changed = ownerFriends.remove(target) != null;
        if (!changed) {
            return false;
        }

        // Drops the owner's empty map so the next save does not write an empty object for them.
        if (ownerFriends.isEmpty()) {
            friends.remove(owner);
        }

        save();
        return true;
    }

    private void load() {
        // Starts from an empty map so a failed or missing file leaves no stale entries.
        friends.clear();

        if (!Files.exists(file)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            Map<String, Map<String, String>> loaded = gson.fromJson(reader, DATA_TYPE);
            if (loaded == null) {
                return;
            }

            for (Map.Entry<String, Map<String, String>> ownerEntry : loaded.entrySet()) {
                // A malformed UUID key throws, and the catch below discards every owner. The file is
                // kept beside it first, as the next save writes only the entries added since.
                UUID ownerId = UUID.fromString(ownerEntry.getKey());
                Map<UUID, String> ownerFriends = new HashMap<>();

                if (ownerEntry.getValue() != null) {
                    for (Map.Entry<String, String> friendEntry : ownerEntry.getValue().entrySet()) {
                        // A malformed friend key throws into the same catch as a malformed owner
                        // key.
                        UUID friendId = UUID.fromString(friendEntry.getKey());
                        ownerFriends.put(friendId, friendEntry.getValue());
                    }
                }

                friends.put(ownerId, ownerFriends);
            }
        } catch (Exception ignored) {
            // Entries already read before the failure are dropped, so a bad file gives an empty
            // store rather than a partial one.
            friends.clear();
            try {
                // Any earlier .bak is replaced on each failed load.
                Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException alsoIgnored) {
                // Loading still goes on with no friends.
            }
        }
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            // The temporary file sits in the same directory so the move below can be a rename over
            // the real file.
            Path tempFile = file.resolveSibling(file.getFileName() + ".tmp");

            try (Writer writer = Files.newBufferedWriter(tempFile)) {
                // The JSON is rebuilt from the whole in-memory map each time, so the file always
                // holds the full store.
                Map<String, Map<String, String>> serialized = new HashMap<>();
                for (Map.Entry<UUID, Map<UUID, String>> ownerEntry : friends.entrySet()) {
                    Map<String, String> ownerFriends = new HashMap<>();
                    for (Map.Entry<UUID, String> friendEntry : ownerEntry.getValue().entrySet()) {
                        ownerFriends.put(friendEntry.getKey().toString(), friendEntry.getValue());
                    }

                    serialized.put(ownerEntry.getKey().toString(), ownerFriends);
                }

                gson.toJson(serialized, writer);
            }

            try {
                // Filesystems that cannot move atomically throw here, and the plain replacing move
                // below is used instead.
                Files.move(tempFile, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ignored) {
                Files.move(tempFile, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ignored) {
            // Keep gameplay running if saving fails.
        }
    }
}
