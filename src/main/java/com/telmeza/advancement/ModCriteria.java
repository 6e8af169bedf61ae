/*
 * Defines three advancement criterion triggers that fire for a server player, with no condition
 * beyond an optional player predicate. The static block registers each constant under its name in
 * the mod's criterion trigger registry when the class is initialised. Calling the empty register()
 * loads the class, which runs that block. Other code calls trigger(player) on a constant to grant
 * the matching advancements.
 */
package com.telmeza.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.telmeza.registry.ModRegistries;

import java.util.Optional;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public class ModCriteria {
    public static final PlayerTrigger CURE_HIVE = new PlayerTrigger();
    public static final PlayerTrigger INFECT_HIVE = new PlayerTrigger();
    public static final PlayerTrigger MASTER_CONTAINMENT = new PlayerTrigger();

    static {
        // Runs once at class initialisation; each supplier returns the same instance the public
        // constant holds, so callers trigger the constants directly.
        ModRegistries.CRITERION_TRIGGERS.register("cure_hive", () -> CURE_HIVE);
        ModRegistries.CRITERION_TRIGGERS.register("infect_hive", () -> INFECT_HIVE);
        ModRegistries.CRITERION_TRIGGERS.register("master_containment", () -> MASTER_CONTAINMENT);
    }

    public static void register() {
    }

    public static class PlayerTrigger extends SimpleCriterionTrigger<PlayerTrigger.TriggerInstance> {
        @Override
        public Codec<TriggerInstance> codec() {
            return TriggerInstance.CODEC;
        }

        /**
         * The test always returns true, so each instance of this trigger in the player's
         * advancements is checked only against its optional player predicate.
         */
        public void trigger(ServerPlayer player) {
            trigger(player, instance -> true);
        }

        public record TriggerInstance(Optional<ContextAwarePredicate> player)
                implements SimpleCriterionTrigger.SimpleInstance {
            /**
             * Reads and writes the optional "player" field; when it is absent the predicate is
             * empty and any player matches.
             */
            public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                    EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player)
            ).apply(instance, TriggerInstance::new));
        }
    }
}
