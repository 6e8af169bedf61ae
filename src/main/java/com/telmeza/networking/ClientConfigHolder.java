/*
 * Keeps the last received config sync payload in one static field; get returns null until set is
 * first called.
 */
package com.telmeza.networking;

import org.jetbrains.annotations.Nullable;

public class ClientConfigHolder {
    @Nullable
    private static ConfigSyncPayload current;

    public static void set(ConfigSyncPayload payload) {
        current = payload;
    }

    @Nullable
    public static ConfigSyncPayload get() {
        return current;
    }
}
