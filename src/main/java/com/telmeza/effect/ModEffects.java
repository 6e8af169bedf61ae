/*
 * Registers the mod's mob effects and gives other code holders and a masking check. Each
 * supplier's factory lambda also stores the created effect in a matching static field, so those
 * fields stay null until the registry runs that factory. Most holder methods wrap those fields
 * directly. infectedVenomHolder is the exception: it falls back to a lookup by id and can return
 * null. Calling the empty register method initializes the class, which runs every static supplier
 * registration.
 */
package com.telmeza.effect;

import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.enchantment.ModEnchantments;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ModEffects {

    /**
     * Assigned inside the supplier lambdas below. hasAnyPheromoneMasking compares against them by
     * identity, and the holder methods wrap them.
     */
    public static MobEffect PHEROMONE_MASKING;
    public static MobEffect CANDLE_PHEROMONE_MASKING;
    public static MobEffect HIVE_CONTAINMENT;
    public static MobEffect HIVE_INFECTION;
    public static MobEffect SWARM_LURE;
    public static MobEffect INFECTED_VENOM;

    /**
     * Both masking entries use the same PheromoneMaskingEffect class and differ only in colour, so
     * code tells them apart by which static field holds the instance.
     */
    public static final ParasiticRegistrySupplier<MobEffect> PHEROMONE_MASKING_SUPPLIER =
            ModRegistries.EFFECTS.register("pheromone_masking", () -> PHEROMONE_MASKING = new PheromoneMaskingEffect(MobEffectCategory.BENEFICIAL, 0xc4783a));

    public static final ParasiticRegistrySupplier<MobEffect> CANDLE_PHEROMONE_MASKING_SUPPLIER =
            ModRegistries.EFFECTS.register("candle_pheromone_masking", () -> CANDLE_PHEROMONE_MASKING = new PheromoneMaskingEffect(MobEffectCategory.BENEFICIAL, 0xd4894a));

    public static final ParasiticRegistrySupplier<MobEffect> HIVE_CONTAINMENT_SUPPLIER =
            ModRegistries.EFFECTS.register("hive_containment", () -> HIVE_CONTAINMENT = new HiveContainmentEffect(MobEffectCategory.BENEFICIAL, 0xc060e8));

    public static final ParasiticRegistrySupplier<MobEffect> HIVE_INFECTION_SUPPLIER =
            ModRegistries.EFFECTS.register("hive_infection", () -> HIVE_INFECTION = new HiveInfectionEffect(MobEffectCategory.HARMFUL, 0x8b1020));

    public static final ParasiticRegistrySupplier<MobEffect> SWARM_LURE_SUPPLIER =
            ModRegistries.EFFECTS.register("swarm_lure", () -> SWARM_LURE = new SwarmLureEffect(MobEffectCategory.HARMFUL, 0xc23a6e));

    public static final ParasiticRegistrySupplier<MobEffect> INFECTED_VENOM_SUPPLIER =
            ModRegistries.EFFECTS.register("infected_venom", () -> INFECTED_VENOM = new InfectedVenomEffect(MobEffectCategory.HARMFUL, 0xb4285a));


    /**
     * Wraps the static field as it stands, so this relies on registration having already run the
     * masking factory.
     */
    public static Holder<MobEffect> pheromoneMaskingHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(PHEROMONE_MASKING);
    }

    public static Holder<MobEffect> candlePheromoneMaskingHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(CANDLE_PHEROMONE_MASKING);
    }

    /** True if the entity has either pheromone masking effect, the pheromone masking enchantment,
     *  or (for players on the server) stands inside a bee repellent candle area.
     */
    public static boolean hasAnyPheromoneMasking(LivingEntity entity) {
        // Effects are matched by instance identity against the two cached masking effects. Either
        // one is enough, whatever its amplifier or remaining duration.
        for (MobEffectInstance instance : entity.getActiveEffects()) {
            MobEffect effect = instance.getEffect().value();
            if (effect == PHEROMONE_MASKING || effect == CANDLE_PHEROMONE_MASKING) return true;
        }
        if (ModEnchantments.hasPheromoneMasking(entity)) return true;
        // The candle area is consulted only for players in a server level. On the client, or for
        // non-players, the result is false once effects and the enchantment are ruled out.
        if (entity instanceof Player && entity.level() instanceof ServerLevel serverLevel) {
            return BeeRepellentCandleManager.isInRepellentArea(serverLevel, entity.blockPosition());
        }
        return false;
    }

    public static Holder<MobEffect> hiveContainmentHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HIVE_CONTAINMENT);
    }

    public static Holder<MobEffect> hiveInfectionHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HIVE_INFECTION);
    }

    public static Holder<MobEffect> swarmLureHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(SWARM_LURE);
    }

    public static Holder<MobEffect> infectedVenomHolder() {
        // Prefers the cached instance. If the factory has not stored it yet, it looks up the
        // telmeza:infected_venom id in the registry and yields null when that id is absent.
        if (INFECTED_VENOM != null) return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(INFECTED_VENOM);
        return BuiltInRegistries.MOB_EFFECT.get(ResourceKey.create(Registries.MOB_EFFECT, Identifier.fromNamespaceAndPath("telmeza", "infected_venom"))).orElse(null);
    }

    public static boolean hasInfectedVenom(LivingEntity entity) {
        Holder<MobEffect> venomHolder = infectedVenomHolder();
        // A null holder counts as not having the effect, so this never throws for an unregistered
        // venom.
        return venomHolder != null && entity.hasEffect(venomHolder);
    }

    public static void register() {}

}
