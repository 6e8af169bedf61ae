/*
 * Arrow that raises its base damage by SALT_BONUS_DAMAGE only for a hit on a ParasiticBeeEntity,
 * and plays a salt impact sound on the server for such hits. Every other target gets a normal
 * arrow hit.
 */
package com.telmeza.entity;

import com.telmeza.item.ModItems;
import com.telmeza.sound.ModSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * An arrow tipped with infected salt: deals bonus salt damage to parasitic bees.
 */
public class InfectedSaltArrowEntity extends AbstractArrow {
    private static final double SALT_BONUS_DAMAGE = 2.0;

    public InfectedSaltArrowEntity(EntityType<? extends InfectedSaltArrowEntity> type, Level level) {
        super(type, level);
    }

    public InfectedSaltArrowEntity(Level level, LivingEntity owner, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        // The firing constructor always uses the registered INFECTED_SALT_ARROW type.
        super(ModEntities.INFECTED_SALT_ARROW, owner, level, pickupItemStack, firedFromWeapon);
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        // Fallback pickup item is a fresh infected salt arrow stack.
        return new ItemStack(ModItems.INFECTED_SALT_ARROW);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        if (!(hitResult.getEntity() instanceof ParasiticBeeEntity)) {
            super.onHitEntity(hitResult);
            return;
        }
        double baseDamage = getBaseDamage();
        // Base damage is restored right after the hit, so the bonus never carries into later hits.
        // A base of 2.0 becomes 4.0 for the bee hit, then goes back to 2.0.
        setBaseDamage(baseDamage + SALT_BONUS_DAMAGE);
        super.onHitEntity(hitResult);
        setBaseDamage(baseDamage);
        if (!level().isClientSide()) {
            // With a null player, the sound reaches every nearby listener, including the shooter.
            level().playSound(null, getX(), getY(), getZ(),
                    ModSounds.SALT_IMPACT, SoundSource.PLAYERS, 0.6f, 1.2f);
        }
    }
}
