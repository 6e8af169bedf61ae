/*
 * Salt shot belonging to a SaltGunVolley. It flies with light gravity and leaves a dust trail on
 * the client, and the server discards it after 32 blocks of summed movement. On an entity hit, the
 * shared volley must first claim that entity; only then are its damage, punch knockback and fire
 * applied. Every hit plays an impact sound, broadcasts event 3 so clients spawn a particle burst,
 * and removes the shot on the server.
 */
package com.telmeza.entity;

import com.telmeza.item.ModItems;
import com.telmeza.item.SaltGunVolley;
import com.telmeza.sound.ModSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class SaltProjectileEntity extends ThrowableItemProjectile {
    private static final DustParticleOptions INFECTED_SALT_PARTICLE =
            new DustParticleOptions(0x6B2A58, 0.22F);
    private static final double MAX_RANGE = 32.0;

    /**
     * Set only by the owner constructor; while it is null, onHitEntity returns before dealing any
     * damage.
     */
    @Nullable
    private SaltGunVolley volley;
    /**
     * Sum of per-tick speeds, so this is path length in blocks rather than straight-line distance
     * from the shooter.
     */
    private double distanceTravelled;

    public SaltProjectileEntity(EntityType<? extends SaltProjectileEntity> type, Level level) {
        super(type, level);
    }

    public SaltProjectileEntity(Level level, LivingEntity owner, SaltGunVolley volley) {
        super(ModEntities.SALT_PROJECTILE, owner, level, new ItemStack(ModItems.INFECTED_SALT));
        this.volley = volley;
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.INFECTED_SALT;
    }

    @Override
    public void tick() {
        // Added before super.tick() moves the entity, so the current tick's velocity already
        // counts toward the range.
        distanceTravelled += getDeltaMovement().length();
        super.tick();
        if (level().isClientSide() && this.isAlive()) {
            // Trail particles drift at 92% of the shot's velocity.
            Vec3 velocity = getDeltaMovement().scale(0.92);
            level().addAlwaysVisibleParticle(
                    INFECTED_SALT_PARTICLE,
                    true,
                    getX(), getY(), getZ(),
                    velocity.x, velocity.y, velocity.z);
        }

        // The range check runs only on the server; at 2 blocks per tick the shot is removed on its
        // 16th tick, when the total reaches 32.
        if (!level().isClientSide() && distanceTravelled >= MAX_RANGE) {
            this.discard();
        }
    }

    @Override
    protected double getDefaultGravity() {
        return 0.012;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        Entity entity = hitResult.getEntity();
        SaltGunVolley shot = volley;
        // When the volley refuses the entity, nothing is applied here, but onHit still plays the
        // sound and removes the shot.
        if (shot == null || !shot.tryClaimHit(entity)) {
            return;
        }

        float damage = shot.damage();
        DamageSource source = damageSources().thrown(this, getOwner());
        entity.hurt(source, damage);

        if (entity instanceof LivingEntity living) {
            if (shot.punch() > 0) {
                // Only the horizontal direction of flight is kept, because vertical speed is
                // zeroed before normalizing.
                Vec3 motion = this.getDeltaMovement().multiply(1.0, 0.0, 1.0).normalize();
                // Skips knockback for a near-vertical shot, where the flattened direction is close
                // to zero.
                if (motion.lengthSqr() > 1.0E-6) {
                    // Knockback pushes opposite to the x/z it is given, so negating the motion
                    // pushes the target along the shot's path; punch 2 gives strength 1.2.
                    living.knockback(shot.punch() * 0.6, -motion.x, -motion.z, source, damage);
                }
            }
            if (shot.flame()) {
                living.igniteForSeconds(5.0f);
            }
        }
    }

    @Override
    protected void onHit(HitResult hitResult) {
        super.onHit(hitResult);
        if (!level().isClientSide()) {
            level().playSound(null, getX(), getY(), getZ(),
                    ModSounds.SALT_IMPACT, SoundSource.PLAYERS, 0.8f, 1.0f);
            // Sent before discard, while the entity still exists; clients handle id 3 in
            // handleEntityEvent.
            level().broadcastEntityEvent(this, (byte) 3);
            discard();
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == 3) {
            // Twelve particles with a horizontal spread of ±0.08 and an upward speed between 0 and
            // 0.10.
            for (int i = 0; i < 12; i++) {
                level().addParticle(
                        INFECTED_SALT_PARTICLE,
                        this.getX(), this.getY(), this.getZ(),
                        (this.random.nextDouble() - 0.5) * 0.16,
                        this.random.nextDouble() * 0.10,
                        (this.random.nextDouble() - 0.5) * 0.16);
            }
        }
    }
}
