/*
 * Instant mob effect that, when applied on the server, converts a parasitic bee target back to its
 * vanilla form through HiveCureHelper. Every other living target is left unchanged, and the
 * amplifier and potency arguments are never read.
 */
package com.telmeza.effect;

import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.util.HiveCureHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.InstantaneousMobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class HiveContainmentEffect extends InstantaneousMobEffect {
    public HiveContainmentEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void applyInstantaneousEffect(ServerLevel serverLevel, @Nullable Entity entity, @Nullable Entity source, LivingEntity target, int amplifier, double effect) {
        if (target instanceof ParasiticBeeEntity parasiticBee) {
            HiveCureHelper.convertParasiticBeeToVanilla(parasiticBee);
        }
    }
}
