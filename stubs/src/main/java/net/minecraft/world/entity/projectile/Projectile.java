// Stand-in for Minecraft's Projectile: an owned entity that flies and reports what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        if (inaccuracy > 0.0F) {
            direction = direction.add(random.nextGaussian() * 0.0075 * inaccuracy,
                    random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy);
        }
        Vec3 motion = direction.scale(velocity);
        setDeltaMovement(motion);
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        setYRot((float) (Math.atan2(motion.x, motion.z) * (180.0 / Math.PI)));
        setXRot((float) (Math.atan2(motion.y, horizontal) * (180.0 / Math.PI)));
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    protected boolean canHitEntity(Entity target) {
        // The owner can never be hit; Minecraft allows it once the projectile has left the owner.
        return target != owner && target.isAlive() && target.isPickable() && !target.isSpectator();
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        Vec3 end = start.add(motion);
        HitResult hit = null;
        Entity nearest = null;
        double best = Double.MAX_VALUE;
        AABB swept = getBoundingBox().expandTowards(motion).inflate(1.0);
        // Takes the entity nearest the start in a box swept along the motion and widened by 1,
        // else a top-face hit if the end block is not air; Minecraft clips the path against blocks
        // and entity boxes.
        for (Entity candidate : level().getEntities(this, swept, this::canHitEntity)) {
            double d = candidate.distanceToSqr(start);
            if (d < best) {
                best = d;
                nearest = candidate;
            }
        }
        if (nearest != null) {
            hit = new EntityHitResult(nearest);
        } else {
            BlockPos endPos = BlockPos.containing(end);
            if (!level().getBlockState(endPos).isAir()) {
                hit = new BlockHitResult(end, Direction.UP, endPos, false);
            }
        }
        if (hit != null) {
            onHit(hit);
        }
        if (isRemoved()) {
            return;
        }
        setPos(end);
        setDeltaMovement(motion.scale(0.99).add(0.0, -getDefaultGravity(), 0.0));
    }

    protected void onHit(HitResult hitResult) {
        if (hitResult instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (hitResult instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult hitResult) {
    }

    protected void onHitBlock(BlockHitResult hitResult) {
    }
}
