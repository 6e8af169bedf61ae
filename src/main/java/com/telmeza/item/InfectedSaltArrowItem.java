/*
 * Arrow item whose shots spawn an InfectedSaltArrowEntity.
 */
package com.telmeza.item;

import com.telmeza.entity.InfectedSaltArrowEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class InfectedSaltArrowItem extends ArrowItem {
    public InfectedSaltArrowItem(Properties props) { super(props); }

    @Override
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, @Nullable ItemStack weapon) {
        // Copies the ammo with a count of one, so the entity carries a single arrow rather than
        // the whole stack, along with the weapon that fired it, which may be null.
        return new InfectedSaltArrowEntity(level, shooter, ammo.copyWithCount(1), weapon);
    }
}
