/*
 * Emits server-side corruption effects for hives, spreading blocks and roaming bees while limiting
 * how often they fire. The ambient paths skip when the nearest-player distance is negative. They
 * then roll a random chance, whose odds shrink by a distance-based divisor, and then draw on
 * budgets. HiveActivityManager.tryConsumeAmbient gates hive particles and sounds. A per-level
 * SoundBudget, created lazily in SOUND_BUDGETS, caps hive ambient sounds and spread effects at 2
 * per window and variant one-shot sounds at 1. All callers on a level share that budget.
 */
package com.telmeza.util;

import com.telmeza.block.ModBlocks;
import com.telmeza.config.ModConfig;
import com.telmeza.entity.HiveActivityManager;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.particle.ModParticles;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class CorruptionVisuals {
    /**
     * Base odds are one in this many calls, multiplied by the distance divisor. In band 2, for
     * example, a hive emits with odds of 1 in 120.
     */
    private static final int AMBIENT_PARTICLE_INTERVAL = 60;
    /**
     * Same scheme with longer odds: band 3 gives 1 in 420 calls.
     */
    private static final int AMBIENT_SOUND_INTERVAL = 140;
    private static final double PLAYER_RANGE = 48.0;
    // Per-level caps on how many ambient hive effects/sounds may be emitted within one budget window.
    private static final int MAX_HIVE_AMBIENT_PER_WINDOW = 2;
    private static final int MAX_VARIANT_ONESHOTS_PER_WINDOW = 1;
    /**
     * A window starts at the tick that opened it, not at a fixed tick boundary.
     */
    private static final int SOUND_BUDGET_WINDOW_TICKS = 60;
    private static final Map<ServerLevel, SoundBudget> SOUND_BUDGETS = new WeakHashMap<>();
    /**
     * Squared for the comparison in spawnSpreadParticles, giving a cutoff of 4096.
     */
    private static final double SPREAD_VISUAL_RANGE = 64.0;

    /**
     * Looks up the nearest-player distance itself. Callers that already have the distance can use
     * the four-argument overload.
     */
    public static void spawnAmbientParticles(ServerLevel level, BlockPos pos, net.minecraft.world.level.block.Block hiveBlock) {
        spawnAmbientParticles(level, pos, hiveBlock, getNearestPlayerDistanceSqr(level, pos));
    }

    public static void spawnAmbientParticles(ServerLevel level, BlockPos pos, net.minecraft.world.level.block.Block hiveBlock, double nearestPlayerDistSqr) {
        // Cull on nearest player distance, then slow the emitter down by that distance bucket.
        if (nearestPlayerDistSqr < 0.0D) {
            return;
        }

        int lodDivisor = lodDivisorFromDistance(nearestPlayerDistSqr);
        // The cheap random roll comes first, so only calls that win it consume the shared ambient
        // budget.
        if (level.getRandom().nextInt(AMBIENT_PARTICLE_INTERVAL * lodDivisor) != 0) {
            return;
        }
        // Shared global budget for ambient hive effects.
        if (!HiveActivityManager.tryConsumeAmbient(level)) {
            return;
        }

        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;

        // Distant hives emit fewer particles.
        int scale = lodDivisor >= 3 ? 1 : 2;

        // Blocks are compared by identity with the registered hive blocks, and any other block
        // takes the honey-drip branch. With scale 2, a void hive sends 2 ash and 3 portal
        // particles, while a warped hive always sends exactly 1 ash particle.
        if (hiveBlock == ModBlocks.VOID_HIVE) {
            level.sendParticles(ParticleTypes.ASH, x, y, z, scale, 0.2, 0.2, 0.2, 0.01);
            level.sendParticles(ParticleTypes.PORTAL, x, y + 0.2, z, scale + 1, 0.35, 0.35, 0.35, 0.01);
        } else if (hiveBlock == ModBlocks.CRIMSON_HIVE) {
            level.sendParticles(ParticleTypes.ASH, x, y, z, scale, 0.2, 0.2, 0.2, 0.01);
            level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y + 0.2, z, scale, 0.3, 0.3, 0.3, 0.005);
        } else if (hiveBlock == ModBlocks.WARPED_HIVE) {
            level.sendParticles(ParticleTypes.ASH, x, y, z, 1, 0.2, 0.2, 0.2, 0.01);
            level.sendParticles(ParticleTypes.WARPED_SPORE, x, y + 0.2, z, scale, 0.3, 0.3, 0.3, 0.005);
        } else {
            level.sendParticles(ModParticles.DRIPPING_PARASITIC_HONEY, x, y, z, scale, 0.2, 0.2, 0.2, 0.01);
            level.sendParticles(ParticleTypes.ASH, x, y, z, 1, 0.15, 0.15, 0.15, 0.01);
        }
    }

    public static void playAmbientSound(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        playAmbientSound(level, pos, getNearestPlayerDistanceSqr(serverLevel, pos));
    }

    public static void playAmbientSound(Level level, BlockPos pos, double nearestPlayerDistSqr) {
        // Same culling model as particles, with a slower cadence.
        if (!(level instanceof ServerLevel serverLevel) || nearestPlayerDistSqr < 0.0D) {
            return;
        }

        int lodDivisor = lodDivisorFromDistance(nearestPlayerDistSqr);
        if (serverLevel.getRandom().nextInt(AMBIENT_SOUND_INTERVAL * lodDivisor) != 0) {
            return;
        }
        // This budget is spent before the empty-hive check, so a silent empty hive still uses up
        // an ambient slot.
        if (!HiveActivityManager.tryConsumeAmbient(serverLevel)) {
            return;
        }

        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof BeehiveBlockEntity hive && hive.isEmpty()) {
            // Keep empty hives quiet.
            return;
        }

        // The window cap is checked last. A sound refused here has already spent the
        // HiveActivityManager budget.
        SoundBudget budget = budgetFor(serverLevel);
        if (!budget.tryAcquireHiveAmbient(serverLevel.getGameTime())) {
            return;
        }

        // Plain hives keep this pitch, and each variant branch overrides it.
        float pitch = 0.6F;
        net.minecraft.world.level.block.Block block = level.getBlockState(pos).getBlock();

        if (block == ModBlocks.CRIMSON_HIVE) {
            pitch = 0.5F;
            level.playSound(null, pos, SoundEvents.BEEHIVE_WORK, SoundSource.BLOCKS, 0.28F, pitch);
            // The accent plays only while the window's single one-shot slot is free. Void bees in
            // playRoamingVariantAmbience draw on the same slot.
            if (budget.tryAcquireVariantOneShot(serverLevel.getGameTime())) {
                level.playSound(null, pos, SoundEvents.STEM_STEP, SoundSource.BLOCKS, 0.12F, 0.7F);
            }
        } else if (block == ModBlocks.WARPED_HIVE) {
            pitch = 0.8F;
            level.playSound(null, pos, SoundEvents.BEEHIVE_WORK, SoundSource.BLOCKS, 0.26F, pitch);
            if (budget.tryAcquireVariantOneShot(serverLevel.getGameTime())) {
                level.playSound(null, pos, SoundEvents.STEM_STEP, SoundSource.BLOCKS, 0.10F, 1.15F);
            }
        } else if (block == ModBlocks.VOID_HIVE) {
            pitch = 0.55F;
            level.playSound(null, pos, SoundEvents.BEEHIVE_WORK, SoundSource.BLOCKS, 0.22F, pitch);
            if (budget.tryAcquireVariantOneShot(serverLevel.getGameTime())) {
                level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.AMBIENT, 0.08F, 0.8F);
            }
        } else if (serverLevel.getRandom().nextBoolean()) {
            level.playSound(null, pos, SoundEvents.BEEHIVE_WORK, SoundSource.BLOCKS, 0.22F, pitch);
        } else {
            level.playSound(null, pos, SoundEvents.BEEHIVE_DRIP, SoundSource.BLOCKS, 0.18F, pitch);
        }
    }

    /**
     * Short burst of spread particles, sent to players within range.
     */
    public static void spawnSpreadParticles(ServerLevel level, BlockPos pos) {
        // Gated through the same per-level hive budget as ambient effects.
        SoundBudget budget = budgetFor(level);
        // There is no random roll or distance check here, so the window cap alone limits these
        // bursts. They count together with ambient and spread sounds toward 2 per 60 ticks per
        // level.
        if (!budget.tryAcquireHiveAmbient(level.getGameTime())) {
            return;
        }

        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        net.minecraft.world.phys.Vec3 at = new net.minecraft.world.phys.Vec3(x, y, z);
        // Only players within 64 blocks of the block center, a squared distance of 4096 or less,
        // receive the particles.
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceToSqr(at) <= SPREAD_VISUAL_RANGE * SPREAD_VISUAL_RANGE) {
                level.sendParticles(player, ParticleTypes.ASH, true, true, x, y, z, 3, 0.35, 0.35, 0.35, 0.025);
                level.sendParticles(player, ModParticles.DRIPPING_PARASITIC_HONEY, true, true,
                        x, y, z, 1, 0.2, 0.2, 0.2, 0.01);
            }
        }
    }

    /**
     * One-shot spread sound, budgeted on server levels.
     */
    public static void playSpreadSound(Level level, BlockPos pos) {
        // Only server levels are budgeted. On any other Level the sound plays on every call.
        if (level instanceof ServerLevel serverLevel) {
            SoundBudget budget = budgetFor(serverLevel);
            if (!budget.tryAcquireHiveAmbient(serverLevel.getGameTime())) {
                return;
            }
        }
        level.playSound(null, pos, SoundEvents.BEEHIVE_WORK, SoundSource.BLOCKS, 0.5F, 0.6F);
    }

    public static void playRoamingVariantAmbience(ServerLevel level, ParasiticBeeEntity bee) {
        playRoamingVariantAmbience(level, bee, 0);
    }

    public static void playRoamingVariantAmbience(ServerLevel level, ParasiticBeeEntity bee, int localBeeCount) {
        BlockPos pos = bee.blockPosition();
        double nearestPlayerDistSqr = getNearestPlayerDistanceSqr(level, pos);
        if (nearestPlayerDistSqr < 0.0D) {
            return;
        }

        int lodDivisor = lodDivisorFromDistance(nearestPlayerDistSqr);
        // Crowded areas emit less per bee.
        int densityDivisor = 1;
        // More than 40 nearby bees quarter the odds, and 25 to 40 halve them. For example, 30 bees
        // at divisor 2 roll nextInt(360).
        if (localBeeCount > 40) {
            densityDivisor = 4;
        } else if (localBeeCount > 24) {
            densityDivisor = 2;
        }
        if (level.getRandom().nextInt(90 * lodDivisor * densityDivisor) != 0) {
            return;
        }

        // Variants are matched by exact string. Null or any unknown value gets the honey drip, and
        // only the void variant adds a sound.
        String variant = bee.getHiveVariant();
        if ("crimson".equals(variant)) {
            level.sendParticles(ParticleTypes.CRIMSON_SPORE, bee.getX(), bee.getY() + 0.3, bee.getZ(),
                    1, 0.12, 0.12, 0.12, 0.004);
        } else if ("warped".equals(variant)) {
            level.sendParticles(ParticleTypes.WARPED_SPORE, bee.getX(), bee.getY() + 0.3, bee.getZ(),
                    1, 0.12, 0.12, 0.12, 0.004);
        } else if ("void".equals(variant)) {
            level.sendParticles(ParticleTypes.PORTAL, bee.getX(), bee.getY() + 0.3, bee.getZ(),
                    1, 0.16, 0.16, 0.16, 0.01);
            if (budgetFor(level).tryAcquireVariantOneShot(level.getGameTime())) {
                level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.AMBIENT, 0.06F, 0.9F);
            }
        } else {
            level.sendParticles(ModParticles.DRIPPING_PARASITIC_HONEY, bee.getX(), bee.getY() + 0.2, bee.getZ(),
                    1, 0.08, 0.08, 0.08, 0.001);
        }
    }

    private static SoundBudget budgetFor(ServerLevel level) {
        return SOUND_BUDGETS.computeIfAbsent(level, ignored -> new SoundBudget());
    }

    private static double getNearestPlayerDistanceSqr(ServerLevel level, BlockPos center) {
        return HiveActivityManager.nearestPlayerDistanceSqr(level, center);
    }

    // Maps squared player distance to a rate divisor: configured LOD bands if enabled, else fixed 16/32 block bands.
    private static int lodDivisorFromDistance(double distSqr) {
        // Example with LOD enabled, full set to 16 and medium to 32: a player 20 blocks away gives
        // 400, which is above 256 and within 1024, so the divisor is 2. The clamps keep full at 8
        // or more and medium at or above full.
        ModConfig.ConfigData cfg = ModConfig.get();
        if (cfg.beeLodEnabled) {
            double full = Math.max(8.0D, cfg.beeLodFullDistance);
            double medium = Math.max(full, cfg.beeLodMediumDistance);
            if (distSqr <= full * full) {
                return 1;
            }
            if (distSqr <= medium * medium) {
                return 2;
            }
            return 4;
        }

        // The fixed bands are 16 and 32 blocks. The far band here is 3, while the configured path
        // gives 4; both make spawnAmbientParticles use scale 1.
        if (distSqr <= 256.0D) {
            return 1;
        }
        if (distSqr <= 1024.0D) {
            return 2;
        }
        return 3;
    }

    /**
     * Counts effects in a tumbling window. Every acquire first rolls the window, so both counters
     * reset once a call arrives at least 60 ticks after the window started.
     */
    private static final class SoundBudget {
        private long windowStartTick = Long.MIN_VALUE;
        private int hiveAmbientCount;
        private int variantOneShotCount;

        private void rollWindow(long gameTime) {
            // The sentinel test is needed because gameTime minus Long.MIN_VALUE overflows to a
            // negative value and would never reach 60. Example: if the window opens at tick 100, a
            // call at 159 still shares it, and a call at 160 resets it.
            if (this.windowStartTick == Long.MIN_VALUE || gameTime - this.windowStartTick >= SOUND_BUDGET_WINDOW_TICKS) {
                this.windowStartTick = gameTime;
                this.hiveAmbientCount = 0;
                this.variantOneShotCount = 0;
            }
        }

        /**
         * A refused call leaves the counter unchanged.
         */
        boolean tryAcquireHiveAmbient(long gameTime) {
            rollWindow(gameTime);
            if (this.hiveAmbientCount >= MAX_HIVE_AMBIENT_PER_WINDOW) {
                return false;
            }
            this.hiveAmbientCount++;
            return true;
        }

        boolean tryAcquireVariantOneShot(long gameTime) {
            rollWindow(gameTime);
            if (this.variantOneShotCount >= MAX_VARIANT_ONESHOTS_PER_WINDOW) {
                return false;
            }
            this.variantOneShotCount++;
            return true;
        }
    }
}
