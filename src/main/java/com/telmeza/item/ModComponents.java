/*
 * Registers gun_state, a data component type carrying SaltGunState, saved with its codec and sent
 * to clients with its stream codec.
 */
package com.telmeza.item;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.core.component.DataComponentType;

public final class ModComponents {
    public static DataComponentType<SaltGunState> GUN_STATE;
    public static final ParasiticRegistrySupplier<DataComponentType<?>> GUN_STATE_SUPPLIER =
        ModRegistries.DATA_COMPONENT_TYPES.register("gun_state", () -> {
            // GUN_STATE stays null until the registry invokes this supplier, so reading it earlier
            // gives null.
            GUN_STATE = DataComponentType.<SaltGunState>builder()
                .persistent(SaltGunState.CODEC)
                .networkSynchronized(SaltGunState.STREAM_CODEC)
                .ignoreSwapAnimation()
                .build();
            return GUN_STATE;
        });

    private ModComponents() {}

    public static void register() {
    }
}
