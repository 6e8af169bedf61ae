/*
 * Stores the salt gun's state as an immutable record: ammo, an action code (0 ready, 1 firing, 2
 * reloading), the tick the action began, and the ammo at reload start and its target. A persistent
 * codec saves it, filling missing fields with a ready 8-round gun. A stream codec sends it over
 * the network, and each transition returns a new instance.
 */
package com.telmeza.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record SaltGunState(int ammo, int action, long startedTick, int reloadStartAmmo, int reloadTargetAmmo) {
	public static final int BASE_CAPACITY = 8;
	public static final int MAX_CAPACITY = 14;
	public static final int READY = 0;
	public static final int FIRING = 1;
	public static final int RELOADING = 2;

	/**
	 * Out-of-range ammo or action values fail to decode; missing fields default to ammo 8, READY
	 * and tick 0.
	 */
	public static final Codec<SaltGunState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		Codec.intRange(0, MAX_CAPACITY).optionalFieldOf("ammo", BASE_CAPACITY).forGetter(SaltGunState::ammo),
		Codec.intRange(READY, RELOADING).optionalFieldOf("action", READY).forGetter(SaltGunState::action),
		Codec.LONG.optionalFieldOf("started_tick", 0L).forGetter(SaltGunState::startedTick),
		Codec.intRange(0, MAX_CAPACITY).optionalFieldOf("reload_start_ammo", BASE_CAPACITY).forGetter(SaltGunState::reloadStartAmmo),
		Codec.intRange(0, MAX_CAPACITY).optionalFieldOf("reload_target_ammo", BASE_CAPACITY).forGetter(SaltGunState::reloadTargetAmmo)
	).apply(instance, SaltGunState::new));

	/**
	 * Writes the five fields in declaration order as variable-length ints and one variable-length
	 * long.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SaltGunState> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.VAR_INT, SaltGunState::ammo,
		ByteBufCodecs.VAR_INT, SaltGunState::action,
		ByteBufCodecs.VAR_LONG, SaltGunState::startedTick,
		ByteBufCodecs.VAR_INT, SaltGunState::reloadStartAmmo,
		ByteBufCodecs.VAR_INT, SaltGunState::reloadTargetAmmo,
		SaltGunState::new
	);

	public static SaltGunState ready() {
		return new SaltGunState(BASE_CAPACITY, READY, 0L, BASE_CAPACITY, BASE_CAPACITY);
	}

	public SaltGunState beginFiring(long gameTick) {
		// Ammo never drops below 0, and the reload fields are carried over unchanged.
		return new SaltGunState(Math.max(0, ammo - 1), FIRING, gameTick, reloadStartAmmo, reloadTargetAmmo);
	}

	public SaltGunState beginReload(long gameTick, int targetAmmo) {
		// The target is clamped between the current ammo and 14, so it never falls below the
		// shells already loaded: ammo 3 with target 8 gives start 3 and target 8.
		return new SaltGunState(ammo, RELOADING, gameTick, ammo, Math.clamp(targetAmmo, ammo, MAX_CAPACITY));
	}

	public SaltGunState withAmmo(int newAmmo) {
		// Ammo is clamped to 0–14, so 20 becomes 14 and −1 becomes 0.
		return new SaltGunState(Math.clamp(newAmmo, 0, MAX_CAPACITY), action, startedTick, reloadStartAmmo, reloadTargetAmmo);
	}

	public SaltGunState withReloadTarget(int targetAmmo) {
		return new SaltGunState(ammo, action, startedTick, reloadStartAmmo, Math.clamp(targetAmmo, 0, MAX_CAPACITY));
	}

	public SaltGunState finish() {
		// Back to READY with tick 0; the reload start and target both collapse to the current
		// ammo.
		return new SaltGunState(ammo, READY, 0L, ammo, ammo);
	}

	public boolean busy() {
		return action != READY;
	}
}
