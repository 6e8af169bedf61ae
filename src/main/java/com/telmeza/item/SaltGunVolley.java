package com.telmeza.item;

import com.telmeza.config.Difficulty;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * Damage and enchantment values captured once when a Salt Gun fires and
 * shared by every pellet of the volley.
 */
public final class SaltGunVolley {
	private final float damage;
	private final int punch;
	private final boolean flame;
	/**
	 * All pellets share this set, so tryClaimHit reports each entity only once per volley, however
	 * many pellets hit it.
	 */
	private final Set<Integer> hitEntityIds = ConcurrentHashMap.newKeySet();

	public SaltGunVolley(float damage, int punch, boolean flame) {
		this.damage = damage;
		this.punch = punch;
		this.flame = flame;
	}

	public float damage() {
		return damage;
	}

	public int punch() {
		return punch;
	}

	public boolean flame() {
		return flame;
	}

	/** Returns {@code true} exactly once for an entity within this volley. */
	public boolean tryClaimHit(Entity entity) {
		return hitEntityIds.add(entity.getId());
	}

	/**
	 * Parasitic bee max health, scaled by the difficulty's hive growth multiplier.
	 */
	public static float parasiticBeeMaxHealth(Level level) {
		Difficulty diff = Difficulty.fromWorld(level);
		// Example: a multiplier of 1.5 gives 18 health.
		return (float) (12.0D * diff.getHiveGrowthMultiplier());
	}

	/**
	 * Base damage per pellet: HARD needs three hits to kill a parasitic bee,
	 * every other difficulty two.
	 */
	public static float baseShotDamage(Level level) {
		Difficulty diff = Difficulty.fromWorld(level);
		int taps = diff == Difficulty.HARD ? 3 : 2;
		// Example: with 12 health a pellet deals 6, or 4 on HARD.
		return parasiticBeeMaxHealth(level) / taps;
	}

	public static SaltGunVolley fromGun(Level level, ItemStack gun) {
		float damage = baseShotDamage(level);
		int power = enchantLevel(level, gun, Enchantments.POWER);
		if (power > 0) {
			// Each Power level adds 35% damage.
			damage *= 1.0F + 0.35F * power;
		}
		int punch = enchantLevel(level, gun, Enchantments.PUNCH);
		boolean flame = enchantLevel(level, gun, Enchantments.FLAME) > 0;
		return new SaltGunVolley(damage, punch, flame);
	}

	/** Reads an enchantment's level on the stack; 0 if it is not registered. */
	public static int enchantLevel(Level level, ItemStack stack, ResourceKey<Enchantment> key) {
		// A missing registry or enchantment gives 0, the same as unenchanted.
		return level.registryAccess()
			.lookup(Registries.ENCHANTMENT)
			.flatMap(registry -> registry.get(key))
			.map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
			.orElse(0);
	}

	public static boolean hasInfinity(Level level, ItemStack gun) {
		return enchantLevel(level, gun, Enchantments.INFINITY) > 0;
	}

	/** Multishot doubles the pellet count. */
	public static int multishotMultiplier(Level level, ItemStack gun) {
		// Any Multishot level doubles the pellets; higher levels add nothing more.
		return enchantLevel(level, gun, Enchantments.MULTISHOT) > 0 ? 2 : 1;
	}

	/** Each Quick Charge level shortens the cooldown by 5 ticks, down to at least 5 ticks. */
	public static int fireCooldownTicks(Level level, ItemStack gun) {
		int quick = enchantLevel(level, gun, Enchantments.QUICK_CHARGE);
		return Math.max(5, 20 - quick * 5);
	}
}
