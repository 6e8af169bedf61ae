/*
 * Handles the salt gun on the server, keeping its ammo and action state in a data component on the
 * stack. A shot resolves the hand holding the gun and checks the firing rules. It trims ammo to
 * capacity and cancels any reload before spawning a cone of pellets that all share one volley,
 * which moves the state to FIRING. A reload request moves the state to RELOADING. The inventory
 * tick then advances either action each tick: it plays rack sounds and ends firing, or loads one
 * shell per interval and finishes once the lid has closed.
 */
package com.telmeza.item;

import com.telmeza.enchantment.ModEnchantments;
import com.telmeza.entity.SaltProjectileEntity;
import com.telmeza.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class SaltGunItem extends Item {
	public static final int BASE_CAPACITY = 8;
	public static final int MAX_CAPACITY = 14;
	public static final int MAX_DURABILITY = 4683;
	/**
	 * Reload timing in ticks: the lid opens for 15, each shell takes 10 and the lid closes for 10,
	 * so loading 3 shells takes 15 + 30 + 10 = 55 ticks.
	 */
	public static final int LID_OPEN_TICKS = 15;
	public static final int LID_CLOSE_TICKS = 10;
	public static final int FILL_TICKS_PER_SHOT = 10;

	private static final int PELLET_COUNT = 9;
	private static final float PROJECTILE_SPEED = 3.5F;
	private static final float HIP_SPREAD_DEGREES = 15.0F;
	private static final float ADS_SPREAD_DEGREES = 5.0F;
	/**
	 * The golden angle, π(3 − √5) ≈ 2.4 rad (about 137.5°); stepping each pellet's azimuth by it
	 * spreads pellets evenly without lining them up on rays.
	 */
	private static final double GOLDEN_ANGLE = Math.PI * (3.0 - Math.sqrt(5.0));

	public SaltGunItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Firing and reloading go through the server-side entry points below;
		// this method deliberately does not fire.
		return InteractionResult.PASS;
	}

	public static int ammo(ItemStack stack) {
		return state(stack).ammo();
	}

	public static boolean isSaltGun(ItemStack stack) {
		return stack.getItem() instanceof SaltGunItem;
	}

	public static SaltGunState state(ItemStack stack) {
		SaltGunState existing = stack.get(ModComponents.GUN_STATE);
		// A stack without the component reads as a ready gun with 8 rounds loaded, not as an empty
		// one.
		return existing != null ? existing : SaltGunState.ready();
	}

	public static int capacity(ItemStack stack, Level level) {
		// Extended Magazine adds 2 rounds per level: level 1 gives 10, level 3 gives 14, and
		// higher levels stay at 14.
		return Math.clamp(BASE_CAPACITY + ModEnchantments.getExtendedMagazineLevel(stack, level) * 2, BASE_CAPACITY, MAX_CAPACITY);
	}

	private static void applyState(ItemStack stack, SaltGunState next) {
		// States are immutable records, so every change must be written back through here to reach
		// the stack.
		stack.set(ModComponents.GUN_STATE, next);
	}

	/** Server-side entry point; resolves the gun hand and checks the firing rules. */
	public static boolean fire(ServerPlayer player, boolean mainHand, boolean aiming) {
		InteractionHand hand = resolveGunHand(player, mainHand);
		if (hand == null) return false;
		// A false result from the firing rules stops here, before any state or cooldown is
		// touched.
		if (!SaltGunFiringRules.canFire(player.isSprinting(), aiming)) return false;

		ItemStack gun = player.getItemInHand(hand);
		// Returns false when the level is not a ServerLevel.
		if (player.level() instanceof ServerLevel level) {
			return fire(level, player, gun, hand, aiming);
		}
		return false;
	}

	/** Fires without aiming down sights. */
	public static boolean fire(ServerPlayer player, boolean mainHand) {
		return fire(player, mainHand, false);
	}

	public static boolean reload(ServerPlayer player, boolean mainHand) {
		InteractionHand hand = resolveGunHand(player, mainHand);
		if (hand == null) return false;
		// While a reload is running, this request cancels it (see beginReload).
		return beginReload(player, player.getItemInHand(hand));
	}

	private static InteractionHand resolveGunHand(Player player, boolean preferMain) {
		// The preferred hand is tried first, then the main hand, then the off hand; null means
		// neither hand holds a salt gun.
		if (preferMain && isSaltGun(player.getMainHandItem())) return InteractionHand.MAIN_HAND;
		if (!preferMain && isSaltGun(player.getOffhandItem())) return InteractionHand.OFF_HAND;
		if (isSaltGun(player.getMainHandItem())) return InteractionHand.MAIN_HAND;
		if (isSaltGun(player.getOffhandItem())) return InteractionHand.OFF_HAND;
		return null;
	}

	public static boolean fire(ServerLevel level, Player player, ItemStack gun, InteractionHand hand, boolean aiming) {
		if (!isSaltGun(gun)) return false;
		SaltGunState gunState = state(gun);
		int capacity = capacity(gun, level);
		if (gunState.ammo() > capacity) {
			// A downgraded magazine must not retain rounds above the new capacity.
			gunState = gunState.withAmmo(capacity);
			applyState(gun, gunState);
		}

		// Firing during a reload cancels it and keeps the shells loaded so far. If the gun is
		// still in its FIRING action with ammo left, the shot is rejected; with zero ammo it falls
		// through to the empty click.
		if (gunState.action() == SaltGunState.RELOADING) {
			gunState = cancelReload(gun, gunState);
		} else if (gunState.busy() && gunState.ammo() > 0) {
			return false;
		}
		if (gunState.ammo() <= 0) {
			playEmptyClick(level, player);
			// The 4-tick cooldown is only added when none is running, so repeated dry presses do
			// not extend an existing cooldown.
			if (!player.getCooldowns().isOnCooldown(gun)) player.getCooldowns().addCooldown(gun, 4);
			return false;
		}
		// Reject the shot while a bolt action is in progress or the trigger is still cooling down.
		if (gunState.busy() || player.getCooldowns().isOnCooldown(gun)) return false;

		// 9 pellets, or 18 with Multishot.
		int pelletCount = PELLET_COUNT * SaltGunVolley.multishotMultiplier(level, gun);
		int cooldown = SaltGunVolley.fireCooldownTicks(level, gun);
		SaltGunVolley volley = SaltGunVolley.fromGun(level, gun);

		// Spawn every pellet explicitly around one aim; aiming narrows the spread.
		float spread = aiming ? ADS_SPREAD_DEGREES : HIP_SPREAD_DEGREES;
		// A random phase rotates the whole spiral so successive shots do not place pellets
		// identically.
		double phase = player.getRandom().nextDouble() * Math.PI * 2.0;
		for (Vec3 direction : pelletDirections(player.getLookAngle(), phase, spread, pelletCount)) {
			SaltProjectileEntity projectile = new SaltProjectileEntity(level, player, volley);
			// Inaccuracy is 0 because the spread is already built into each direction.
			projectile.shoot(direction.x, direction.y, direction.z, PROJECTILE_SPEED, 0.0F);
			level.addFreshEntity(projectile);
		}

		// The new state has one round fewer and records the tick that inventoryTick times the bolt
		// sounds and firing end from.
		applyState(gun, gunState.beginFiring(level.getGameTime()));
		player.getCooldowns().addCooldown(gun, cooldown);
		level.playSound(null, player.getX(), player.getEyeY(), player.getZ(), ModSounds.SALT_GUN_FIRE, SoundSource.PLAYERS, 1.0F, 1.0F);
		EquipmentSlot slot = hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
		// Durability drops by 1 per shot, whatever the pellet count.
		gun.hurtAndBreak(1, player, slot);
		return true;
	}

	/** Overload that infers the hand from whether the main hand holds this gun. */
	public static boolean fire(ServerLevel level, Player player, ItemStack gun, boolean aiming) {
		// The main hand is chosen only if it holds this exact stack instance; otherwise the off
		// hand is assumed.
		InteractionHand hand = isSaltGun(player.getMainHandItem()) && player.getMainHandItem() == gun
			? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
		return fire(level, player, gun, hand, aiming);
	}

	public static boolean beginReload(Player player, ItemStack gun) {
		if (!isSaltGun(gun)) return false;
		SaltGunState gunState = state(gun);
		int capacity = capacity(gun, player.level());
		// A second reload request during a reload stops it early and still reports success.
		if (gunState.action() == SaltGunState.RELOADING) {
			cancelReload(gun, gunState);
			return true;
		}
		if (gunState.busy() || gunState.ammo() >= capacity) return false;
		// Taken together, a reload starts only if the player has infinite materials or carries
		// Infected Salt.
		if (player.hasInfiniteMaterials() || SaltGunVolley.hasInfinity(player.level(), gun) || hasInfectedSalt(player)) {
			// Infinity still needs Infected Salt on hand unless the player has infinite
			// materials. Checking here prevents a reload animation that cannot load any round.
			if (SaltGunVolley.hasInfinity(player.level(), gun)
					&& !player.hasInfiniteMaterials() && !hasInfectedSalt(player)) {
				return false;
			}
			// The target is the full capacity, and the current ammo becomes reloadStartAmmo.
			applyState(gun, gunState.beginReload(player.level().getGameTime(), capacity));
			return true;
		}
		return false;
	}

	public static SaltGunState cancelReload(ItemStack gun, SaltGunState gunState) {
		// finish() keeps the current ammo, so an interrupted reload keeps every shell already
		// loaded.
		SaltGunState finished = gunState.finish();
		applyState(gun, finished);
		return finished;
	}

	public static void playEmptyClick(Level level, Player player) {
		level.playSound(player, player.getX(), player.getEyeY(), player.getZ(), ModSounds.SALT_GUN_EMPTY, SoundSource.PLAYERS, 1.0F, 1.15F);
		level.playSound(player, player.getX(), player.getEyeY(), player.getZ(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.85F, 1.35F);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
		// Only players drive the timed actions; other owners leave the state as it is.
		if (!(owner instanceof Player player)) return;
		SaltGunState gunState = state(stack);
		int capacity = capacity(stack, level);
		if (!gunState.busy()) return;
		// Ticks since the current action began, measured against the recorded start tick.
		long elapsed = level.getGameTime() - gunState.startedTick();
		if (gunState.action() == SaltGunState.FIRING) {
			// The equality tests fire each sound on exactly one tick.
			if (elapsed == SaltGunAnimationTiming.BOLT_IN_SOUND_TICK) {
				level.playSound(player, player.getX(), player.getEyeY(), player.getZ(), ModSounds.SALT_GUN_RACK_IN, SoundSource.PLAYERS, 1.0F, 1.0F);
			}
			if (elapsed == SaltGunAnimationTiming.BOLT_OUT_SOUND_TICK) {
				level.playSound(player, player.getX(), player.getEyeY(), player.getZ(), ModSounds.SALT_GUN_RACK_OUT, SoundSource.PLAYERS, 1.0F, 1.0F);
			}
			// Hold the firing state until both the cooldown and the rack-out sound have passed.
			int cooldown = SaltGunVolley.fireCooldownTicks(level, stack);
			// FIRING ends at the later of the cooldown and the rack-out tick, so the bolt sound
			// always plays before the gun is ready again.
			int firingTicks = Math.max(cooldown, SaltGunAnimationTiming.BOLT_OUT_SOUND_TICK);
			if (elapsed >= firingTicks) applyState(stack, gunState.finish());
			return;
		}
		if (gunState.action() != SaltGunState.RELOADING) return;

		long ticksSinceLidOpen = elapsed - LID_OPEN_TICKS;
		boolean stillFilling = gunState.ammo() < capacity
			&& gunState.ammo() < gunState.reloadTargetAmmo();
		// Shells load at elapsed 25, 35, 45 and so on: every 10 ticks after the lid has been open
		// for 15.
		if (ticksSinceLidOpen > 0 && ticksSinceLidOpen % FILL_TICKS_PER_SHOT == 0
			&& stillFilling) {
			// Failure lowers the target to the current ammo, so the close timing below is computed
			// from the shells actually loaded.
			if (!tryLoadOneShell(player, stack, gunState, capacity)) {
				// No shell could be loaded: cap the target at the current ammo so the
				// lid closes after the normal delay.
				applyState(stack, gunState.withReloadTarget(gunState.ammo()));
				// The state is reread because tryLoadOneShell may have written a new one.
				gunState = state(stack);
			} else {
				gunState = state(stack);
			}
		}
		int target = Math.min(capacity, gunState.reloadTargetAmmo());
		// Returns until every targeted shell has been loaded.
		if (gunState.ammo() < target) return;
		// Starting at 3 with target 8 gives 50 fill ticks, so the reload finishes at elapsed 15 +
		// 50 + 10 = 75.
		int fillTicks = Math.max(0, target - gunState.reloadStartAmmo()) * FILL_TICKS_PER_SHOT;
		// Finish once the lid has opened, every shell has been filled and the lid has closed.
		if (elapsed >= LID_OPEN_TICKS + fillTicks + LID_CLOSE_TICKS) {
			// Ammo is clamped again because capacity can drop during a reload.
			applyState(stack, gunState.withAmmo(Math.min(gunState.ammo(), capacity)).finish());
		}
	}

	private static boolean tryLoadOneShell(Player player, ItemStack gun, SaltGunState gunState, int capacity) {
		if (gunState.ammo() >= capacity) return false;
		// Infinite materials load a round without any salt in the inventory.
		if (player.hasInfiniteMaterials()) {
			applyState(gun, gunState.withAmmo(gunState.ammo() + 1));
			return true;
		}
		if (SaltGunVolley.hasInfinity(player.level(), gun)) {
			if (!hasInfectedSalt(player)) return false;
			// Infinity needs Infected Salt on hand but consumes none.
			applyState(gun, gunState.withAmmo(gunState.ammo() + 1));
			return true;
		}
		// Without Infinity, one Infected Salt must actually be removed from the inventory.
		if (consumeAmmo(player, 1) <= 0) return false;
		applyState(gun, gunState.withAmmo(gunState.ammo() + 1));
		return true;
	}

	public static boolean hasInfectedSalt(Player player) {
		// Only the non-equipment inventory slots are searched.
		for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
			if (stack.is(ModItems.INFECTED_SALT) && !stack.isEmpty()) return true;
		}
		return false;
	}

	private static int consumeAmmo(Player player, int requested) {
		int remaining = requested;
		for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
			if (!stack.is(ModItems.INFECTED_SALT)) continue;
			// Takes as much as each matching stack holds and moves on until the request is met.
			int consumed = Math.min(remaining, stack.getCount());
			stack.shrink(consumed);
			remaining -= consumed;
			if (remaining == 0) break;
		}
		// Returns how many were actually removed, 0 when the player has none.
		return requested - remaining;
	}

	private static List<Vec3> pelletDirections(Vec3 forward, double phase, float spreadDegrees, int pelletCount) {
		// The first direction is always the exact aim, and with a count of 1 the loop never runs,
		// so count − 1 is never used as a zero divisor.
		int count = Math.max(1, pelletCount);
		Vec3 aim = forward.normalize();
		// Looking almost straight up or down makes the aim nearly parallel to world up, so the x
		// axis is used instead to keep the cross product from collapsing.
		Vec3 reference = Math.abs(aim.y) > 0.99D ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = aim.cross(reference).normalize();
		// right and up form a unit basis perpendicular to the aim, on which the ring offsets are
		// laid out.
		Vec3 up = right.cross(aim).normalize();
		// The cone is given in degrees; the trigonometry works in radians.
		double cone = Math.toRadians(spreadDegrees);
		List<Vec3> directions = new ArrayList<>(count);
		directions.add(aim);
		for (int index = 1; index < count; index++) {
			// Golden-angle spiral with a square-root radius, rotated by a random phase per shot.
			double radialFraction = Math.sqrt((double) index / (count - 1));
			double offset = cone * radialFraction;
			double azimuth = phase + (index - 1) * GOLDEN_ANGLE;
			Vec3 radial = right.scale(Math.cos(azimuth)).add(up.scale(Math.sin(azimuth)));
			// Because radial is perpendicular to aim, cos·aim + sin·radial tilts the aim by
			// exactly offset radians toward the azimuth.
			directions.add(aim.scale(Math.cos(offset)).add(radial.scale(Math.sin(offset))).normalize());
		}
		return directions;
	}
}
