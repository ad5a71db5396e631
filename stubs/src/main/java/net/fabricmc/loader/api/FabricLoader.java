// Stand-in for Fabric Loader (not served here): where the game keeps the mods' config files.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Set by the stand-in game at its start: the game folder's config/. */
    public void setGameDir(Path gameDir) {
        configDir = gameDir.resolve("config");
    }
}
