/*
 * Central point for the mod's packet types and their server-side handling. Each type wraps its
 * payload's ID, and registration and handler wiring are delegated to FabricNetworking. The two
 * handlers forward fire and reload requests to SaltGunItem for the sending player. Config sync
 * builds one payload from the current ModConfig and sends it to each connected player.
 */
package com.telmeza.networking;

import com.telmeza.config.ModConfig;
import com.telmeza.fabric.FabricNetworking;
import com.telmeza.item.SaltGunItem;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ModNetworking {
    public static final CustomPacketPayload.Type<ConfigSyncPayload> CONFIG_SYNC_TYPE =
            new CustomPacketPayload.Type<>(ConfigSyncPayload.ID);
    public static final CustomPacketPayload.Type<FireSaltGunPayload> FIRE_SALT_GUN_TYPE =
            new CustomPacketPayload.Type<>(FireSaltGunPayload.ID);
    public static final CustomPacketPayload.Type<ReloadSaltGunPayload> RELOAD_SALT_GUN_TYPE =
            new CustomPacketPayload.Type<>(ReloadSaltGunPayload.ID);

    /**
     * Payload types are registered before handlers, since a receiver can only be attached to a
     * type the networking layer already knows.
     */
    public static void registerServerReceivers() {
        FabricNetworking.registerPayloadTypes();
        FabricNetworking.registerServerHandlers();
    }

    /**
     * Passes the client's flags unchanged, with the sender as the shooter.
     */
    public static void handleFire(ServerPlayer player, FireSaltGunPayload payload) {
        SaltGunItem.fire(player, payload.mainHand(), payload.aiming());
    }

    public static void handleReload(ServerPlayer player, ReloadSaltGunPayload payload) {
        SaltGunItem.reload(player, payload.mainHand());
    }

    public static void syncConfigToAll(MinecraftServer server) {
        // One payload is built and the same instance is sent to every player now connected;
        // players who join later are not reached by this call.
        ConfigSyncPayload payload = createPayload();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    private static ConfigSyncPayload createPayload() {
        // Copies the config values at call time, so a later change needs another sync to reach
        // clients.
        ModConfig.ConfigData c = ModConfig.get();
        return new ConfigSyncPayload(
                c.difficulty, c.spreadRate, c.packSizeMin, c.packSizeMax,
                c.cureRadius, c.enablePheromoneMistParticles, c.enableConfusedParticles
        );
    }
}
