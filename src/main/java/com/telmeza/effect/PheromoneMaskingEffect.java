/*
 * Mob effect with no behaviour of its own; only its presence is checked elsewhere.
 */
package com.telmeza.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class PheromoneMaskingEffect extends MobEffect {
    public PheromoneMaskingEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
