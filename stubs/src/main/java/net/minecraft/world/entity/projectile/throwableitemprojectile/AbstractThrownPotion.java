// Stand-in for Minecraft's AbstractThrownPotion: a thrown potion bottle.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A server-side hit only discards it; Minecraft's also spreads its potion effects first.
 */
public abstract class AbstractThrownPotion extends ThrowableItemProjectile {
    public AbstractThrownPotion(EntityType<? extends AbstractThrownPotion> type, Level level) {
        super(type, level);
    }

    public AbstractThrownPotion(EntityType<? extends AbstractThrownPotion> type, LivingEntity owner, Level level,
            ItemStack stack) {
        super(type, owner, level, stack);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    protected void onHit(HitResult hitResult) {
        super.onHit(hitResult);
        if (!level().isClientSide()) {
            discard();
        }
    }
}
