/*
 * Movement goal that teleports void-variant parasitic bees, on the server only. canUse both drains
 * the cooldown and rolls the random chance, so the cooldown counts canUse calls, not ticks. start
 * tries up to twelve random spots near the live target (or near the bee when there is none). Each
 * spot is snapped to a standing block by findLandSurface, and spots in End biomes are skipped. The
 * first teleport that succeeds sets a cooldown of 40 to 59.
 */
package com.telmeza.entity;

import com.telmeza.worldgen.NestWorldGenHelper;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Void Bee random teleport: with a live target it blinks to solid ground beside the target; otherwise it
 * occasionally teleports to nearby land with a low idle chance.
 */
public class VoidBeeTeleportGoal extends Goal {

    private final ParasiticBeeEntity bee;
    /**
     * Set only after a successful teleport, so a start that finds no spot lets the next canUse
     * roll again right away.
     */
    private int cooldown = 0;

    private static final int TELEPORT_RANGE = 24;
    /**
     * Kept squared so distanceToSqr can be compared without a square root; target teleports happen
     * only between 2 and 24 blocks away.
     */
    private static final double MIN_TELEPORT_DISTANCE_SQR = 2 * 2;
    private static final double MAX_TELEPORT_DISTANCE_SQR = 24 * 24;

    /** 1-in-N chance per check to reposition next to a target within teleport distance. */
    private static final int TARGET_TELEPORT_CHANCE = 20;

    /** 1-in-N chance per check to teleport with no target (spreads bees out slightly). */
    private static final int IDLE_TELEPORT_CHANCE = 200;

    private static final int COOLDOWN_TICKS = 40;

    private static final int LAND_ATTEMPTS = 12;

    public VoidBeeTeleportGoal(ParasiticBeeEntity bee) {
        this.bee = bee;
        // Claims the MOVE flag so goals needing movement are kept from running alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!"void".equals(bee.getHiveVariant())) {
            return false;
        }
        if (!(bee.level() instanceof ServerLevel)) {
            return false;
        }
        // While the cooldown is positive, each call spends one unit and makes no chance roll.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        LivingEntity target = bee.getTarget();
        if (target != null && target.isAlive()) {
            double distSqr = bee.distanceToSqr(target);
            if (distSqr > MIN_TELEPORT_DISTANCE_SQR && distSqr < MAX_TELEPORT_DISTANCE_SQR) {
                return bee.getRandom().nextInt(TARGET_TELEPORT_CHANCE) == 0;
            }
            // A live target that is too close or too far also blocks the idle roll, because this
            // returns first.
            return false;
        }

        return bee.getRandom().nextInt(IDLE_TELEPORT_CHANCE) == 0;
    }

    @Override
    public void start() {
        LivingEntity target = bee.getTarget();

        for (int attempt = 0; attempt < LAND_ATTEMPTS; attempt++) {
            double x;
            double z;
            double y;

            if (target != null && target.isAlive()) {
                Vec3 targetPos = target.position();
                // Picks a random point on a ring 1.5 to 4 blocks from the target, at the target's
                // height or one block above or below.
                double angle = bee.getRandom().nextDouble() * 2 * Math.PI;
                double radius = 1.5 + bee.getRandom().nextDouble() * 2.5;
                x = targetPos.x + Math.cos(angle) * radius;
                z = targetPos.z + Math.sin(angle) * radius;
                y = targetPos.y + bee.getRandom().nextInt(3) - 1.0;
            } else {
                // The idle offset is within ±12 blocks horizontally and −8 to +7 vertically.
                x = bee.getX() + (bee.getRandom().nextDouble() - 0.5) * TELEPORT_RANGE;
                y = bee.getY() + (bee.getRandom().nextInt(16) - 8);
                z = bee.getZ() + (bee.getRandom().nextDouble() - 0.5) * TELEPORT_RANGE;
            }

            Level level = bee.level();
            int minY = level.dimensionType().minY() + 16;
            int maxY = level.dimensionType().minY() + level.dimensionType().height() - 1;
            // Keeps y at least 16 above the dimension floor and inside the build height; with a
            // minY of −64 and a height of 384, y lies in −48..319.
            y = Math.max(minY, Math.min(maxY, y));

            BlockPos feet = BlockPos.containing(x, y, z);
            BlockPos land = findLandSurface(level, feet);
            // Null means no standing spot was found within 8 blocks below, and End-biome spots are
            // rejected so the bee never lands there.
            if (land == null || level.getBiome(land).is(Biomes.THE_END)) {
                continue;
            }

            // Centres the bee on the block; if randomTeleport returns false, the loop moves on to
            // the next attempt.
            if (bee.randomTeleport(land.getX() + 0.5, land.getY(), land.getZ() + 0.5, true)) {
                cooldown = COOLDOWN_TICKS + bee.getRandom().nextInt(20);
                return;
            }
        }
    }

    /**
     * Scans from around down to 8 blocks lower for the first air or replaceable block that rests
     * on a solid block with land support. Returns null once the scan comes within 16 blocks of the
     * world floor or finds nothing.
     */
    private static BlockPos findLandSurface(Level level, BlockPos around) {
        for (int dy = 0; dy <= 8; dy++) {
            BlockPos candidate = around.below(dy);
            // Checked before any block state is read, so the scan never inspects blocks at or
            // below minY + 16.
            if (candidate.getY() <= level.getMinY() + 16) {
                return null;
            }
            BlockState ground = level.getBlockState(candidate.below());
            BlockState at = level.getBlockState(candidate);
            if (at.isAir() || at.canBeReplaced()) {
                if (ground.isSolid() && NestWorldGenHelper.hasSolidLandSupport(level, candidate, 8)) {
                    return candidate;
                }
            }
        }
        return null;
    }
}
