/*
 * Instant mob effect adding no behaviour beyond InstantaneousMobEffect; only category and colour
 * vary.
 */
package com.telmeza.effect;

import net.minecraft.world.effect.InstantaneousMobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HiveInfectionEffect extends InstantaneousMobEffect {
    public HiveInfectionEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
