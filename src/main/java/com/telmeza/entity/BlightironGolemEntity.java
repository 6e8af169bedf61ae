/*
 * Iron golem variant that keeps iron golem attributes but never targets or attacks parasitic bees,
 * refuses poison, wither and infected venom effects, and ignores wither damage. The AI override
 * clears any bee target after the normal AI step, and canAttack blocks bees at the check itself.
 */
package com.telmeza.entity;

import com.telmeza.effect.ModEffects;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.level.Level;

public class BlightironGolemEntity extends IronGolem {
    public BlightironGolemEntity(EntityType<? extends BlightironGolemEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return IronGolem.createAttributes();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs after super.aiStep so a bee picked by the inherited targeting in this same step is
        // dropped again before the tick ends; only the server side does this.
        if (!level().isClientSide() && getTarget() instanceof ParasiticBeeEntity) {
            setTarget(null);
        }
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        if (target instanceof ParasiticBeeEntity) return false;
        return super.canAttack(target);
    }

    @Override
    public boolean canBeAffected(MobEffectInstance instance) {
        // Returning false here blocks the effect before it is applied, so these effects never
        // appear on the golem.
        if (instance.is(MobEffects.POISON)
                || instance.is(MobEffects.WITHER)) {
            return false;
        }
        // Infected venom is checked twice, once by comparing the effect value and once by
        // comparing the holder, and each check is skipped if its reference is null.
        if (ModEffects.INFECTED_VENOM != null
                && instance.getEffect().value() == ModEffects.INFECTED_VENOM) {
            return false;
        }
        Holder<MobEffect> venom =
                ModEffects.infectedVenomHolder();
        if (venom != null && instance.getEffect() == venom) {
            return false;
        }
        return super.canBeAffected(instance);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Covers both plain wither damage and wither skull hits; returning false means no damage
        // is taken.
        if (source.is(DamageTypes.WITHER) || source.is(DamageTypes.WITHER_SKULL)) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }
}
