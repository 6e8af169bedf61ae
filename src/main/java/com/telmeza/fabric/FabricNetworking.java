/*
 * Registers the mod's three custom payload types with Fabric, plus server receivers for the two
 * serverbound salt gun payloads. registerPayloadTypes treats an IllegalArgumentException for an
 * already registered type as a debug message, and a static flag makes every later call return at
 * once. registerServerHandlers calls it first, so the types exist before their receivers are
 * bound, and a second flag stops the receivers from being registered twice.
 */
package com.telmeza.fabric;

import com.telmeza.TelmeZaMod;
import com.telmeza.networking.ConfigSyncPayload;
import com.telmeza.networking.FireSaltGunPayload;
import com.telmeza.networking.ModNetworking;
import com.telmeza.networking.ReloadSaltGunPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class FabricNetworking {
	/**
	 * Set only after all three attempts finish, whether each one registered its type or found it
	 * already present.
	 */
	private static boolean registered;
	private static boolean handlersRegistered;

	private FabricNetworking() {
	}

	public static void registerPayloadTypes() {
		if (registered) {
			return;
		}
		try {
			PayloadTypeRegistry.clientboundPlay().register(
					ModNetworking.CONFIG_SYNC_TYPE,
					ConfigSyncPayload.STREAM_CODEC);
		} catch (IllegalArgumentException alreadyRegistered) {
			// A repeated registration of the same payload type is only logged.
			TelmeZaMod.LOGGER.debug(
					"config_sync payload already registered: {}",
					alreadyRegistered.toString());
		}
		try {
			PayloadTypeRegistry.serverboundPlay().register(
					ModNetworking.FIRE_SALT_GUN_TYPE,
					FireSaltGunPayload.STREAM_CODEC);
		} catch (IllegalArgumentException alreadyRegistered) {
			TelmeZaMod.LOGGER.debug(
					"salt_gun_fire payload already registered: {}",
					alreadyRegistered.toString());
		}
		try {
			PayloadTypeRegistry.serverboundPlay().register(
					ModNetworking.RELOAD_SALT_GUN_TYPE,
					ReloadSaltGunPayload.STREAM_CODEC);
		} catch (IllegalArgumentException alreadyRegistered) {
			TelmeZaMod.LOGGER.debug(
					"salt_gun_reload payload already registered: {}",
					alreadyRegistered.toString());
		}
		registered = true;
	}

	public static void registerServerHandlers() {
		registerPayloadTypes();
		if (handlersRegistered) {
			return;
		}
		// Each receiver hands the work to the server's execute queue, passing along the sending
		// player and the decoded payload.
		ServerPlayNetworking.registerGlobalReceiver(
				ModNetworking.FIRE_SALT_GUN_TYPE,
				(payload, context) -> context.server().execute(
						() -> ModNetworking.handleFire(context.player(), payload)));
		ServerPlayNetworking.registerGlobalReceiver(
				ModNetworking.RELOAD_SALT_GUN_TYPE,
				(payload, context) -> context.server().execute(
						() -> ModNetworking.handleReload(context.player(), payload)));
		handlersRegistered = true;
	}
}
