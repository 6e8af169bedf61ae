// Stand-in for Fabric's KeyMappingHelper: keeps the key mappings mods register.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static synchronized KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        // Only the same object is refused; Fabric also refuses another mapping with an equal name.
        for (KeyMapping existing : REGISTERED) {
            if (existing == keyMapping) {
                throw new IllegalArgumentException("Attempted to register a key mapping twice: " + keyMapping.getName());
            }
        }
        REGISTERED.add(keyMapping);
        return keyMapping;
    }

    public static synchronized List<KeyMapping> getRegistered() {
        return List.copyOf(REGISTERED);
    }
}
