/*
 * Damage-over-time effect that deals 1 point of venom damage on each scheduled tick and skips the
 * hit once health is 1 or less. Higher amplifiers shorten the gap between hits.
 */
package com.telmeza.effect;

import com.telmeza.damagesource.ModDamageTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** Poison-like damage over time, dealt with the infected venom damage type. */
public class InfectedVenomEffect extends MobEffect {
    private static final int BASE_INTERVAL_TICKS = 25;

    public InfectedVenomEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        if (entity.getHealth() > 1.0F) {
            entity.hurtServer(level, ModDamageTypes.venom(level), 1.0F);
        }
        // Returning true keeps the effect active even on ticks where no damage was dealt.
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // The interval halves with each amplifier level: 25, 12, 6, 3, 1, then 0 from amplifier 5,
        // where every tick applies. The guard avoids a modulo by zero.
        int interval = BASE_INTERVAL_TICKS >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
