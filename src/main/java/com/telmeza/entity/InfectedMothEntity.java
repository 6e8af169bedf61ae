/*
 * Small flying ambient mob with no gravity. On each server AI step it steers toward a random air
 * block near itself, eases its velocity toward a fixed cruise speed and turns to face the way it
 * moves.
 */
package com.telmeza.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A small ambient moth of the infected lands that flutters between nearby air spots.
 */
public class InfectedMothEntity extends AmbientCreature {
    /**
     * Used both as the registered flying speed attribute and as the length of the steering vector.
     */
    private static final double FLUTTER_SPEED = 0.35;

    @Nullable
    private BlockPos flutterTarget;

    public InfectedMothEntity(EntityType<? extends InfectedMothEntity> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 4.0)
                .add(Attributes.FLYING_SPEED, FLUTTER_SPEED);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Picks a new target when there is none, when the target is no longer air or sits at or
        // below the world's minimum height, when the moth is within 2 blocks of it (squared
        // distance 4), or on a 1-in-40 roll. A new target is not checked at once, so a solid pick
        // is replaced on the next step.
        if (flutterTarget == null
                || !level.getBlockState(flutterTarget).isAir()
                || flutterTarget.getY() <= level.getMinY()
                || flutterTarget.distToCenterSqr(getX(), getY(), getZ()) < 4.0
                || random.nextInt(40) == 0) {
            // Offsets range from -4 to 4 horizontally and from -2 to 2 vertically around the
            // moth's block.
            flutterTarget = blockPosition().offset(
                    random.nextInt(9) - 4,
                    random.nextInt(5) - 2,
                    random.nextInt(9) - 4);
        }
        Vec3 toward = Vec3.atCenterOf(flutterTarget).subtract(position());
        // Skips steering when the moth is almost exactly at the target centre, where the direction
        // would have no usable length to normalize.
        if (toward.lengthSqr() < 1.0E-4) {
            return;
        }
        Vec3 wanted = toward.normalize().scale(FLUTTER_SPEED);
        Vec3 motion = getDeltaMovement();
        // Moves 15% of the way from the current velocity to the wanted one each step. Starting
        // from rest, the first step gives a speed of 0.0525.
        Vec3 next = motion.add(wanted.subtract(motion).scale(0.15));
        setDeltaMovement(next);
        // atan2(z, x) gives the heading in degrees from the x axis. Subtracting 90 turns that into
        // yaw, where 0 faces +z.
        setYRot((float) (Mth.atan2(next.z, next.x) * (180.0 / Math.PI)) - 90.0f);
    }
}
