package com.telmeza.platform;

import java.nio.file.Path;

/**
 * Platform state shared with the common code: the game directory and whether registry init is deferred.
 */
public final class ParasiticPlatform {
    /**
     * Defaults to the working directory until setGameDirectory is called.
     */
    private static Path gameDirectory = Path.of(".");
    /**
     * False until setRegistryInitDeferred(true) is called.
     */
    private static boolean registryInitDeferred;

    private ParasiticPlatform() {
    }

    public static void setGameDirectory(Path path) {
        gameDirectory = path;
    }

    public static Path getGameDirectory() {
        return gameDirectory;
    }

    public static void setRegistryInitDeferred(boolean deferred) {
        registryInitDeferred = deferred;
    }

    public static boolean isRegistryInitDeferred() {
        return registryInitDeferred;
    }
}
