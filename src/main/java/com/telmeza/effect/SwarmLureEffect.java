/*
 * Instant mob effect that sends a parasitic bee target toward a point by calling its lureTo with a
 * fixed second argument of 160. Any other living target is unaffected.
 */
package com.telmeza.effect;

import com.telmeza.entity.ParasiticBeeEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.InstantaneousMobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SwarmLureEffect extends InstantaneousMobEffect {
    public SwarmLureEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void applyInstantaneousEffect(ServerLevel serverLevel, @Nullable Entity entity, @Nullable Entity source, LivingEntity target, int amplifier, double effect) {
        if (target instanceof ParasiticBeeEntity parasiticBee) {
            // Targets the position of the entity passed in as the effect's direct source. When
            // that entity is null, the bee's own position is used, so the bee is lured to where it
            // already stands.
            Vec3 destination = entity != null ? entity.position() : parasiticBee.position();
            parasiticBee.lureTo(destination, 160);
        }
    }
}
