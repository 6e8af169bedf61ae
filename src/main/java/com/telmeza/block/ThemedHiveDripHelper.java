/*
 * Spawns drip particles under full beehives, with the particle type supplied by the caller so each
 * themed hive can drip its own kind. animateTick returns early unless honey is at the maximum
 * level, then makes one or two attempts. Each attempt uses the hive's collision shape and the
 * block below to decide whether a drip can appear and at what height. The final step scatters the
 * particle over the shape's horizontal footprint.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ThemedHiveDripHelper {
	private ThemedHiveDripHelper() {
	}

	public static void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random, ParticleOptions particle) {
		// Only hives at the top honey level drip; any lower level returns without particles.
		if (state.getValue(BeehiveBlock.HONEY_LEVEL) < BeehiveBlock.MAX_HONEY_LEVELS) {
			return;
		}

		for (int i = 0; i < random.nextInt(2) + 1; i++) {
			trySpawnDripParticles(level, pos, state, particle);
		}
	}

	private static void trySpawnDripParticles(Level level, BlockPos pos, BlockState state, ParticleOptions particle) {
		if (!state.getFluidState().isEmpty()) {
			return;
		}
		// About 30% of attempts are dropped at random, which thins out the drips.
		if (level.getRandom().nextFloat() < 0.3F) {
			return;
		}
		VoxelShape shape = state.getCollisionShape(level, pos);
		double maxY = shape.max(Direction.Axis.Y);
		// Drips need a shape that reaches the full block height and a block outside the
		// impermeable tag.
		if (maxY >= 1.0 && !state.is(BlockTags.IMPERMEABLE)) {
			double minY = shape.min(Direction.Axis.Y);
			// A shape whose bottom sits above the block floor drips from just under its own
			// bottom. A shape resting on the floor drips below the block only when the block
			// beneath is not a full solid collision block and holds no fluid.
			if (minY > 0.0) {
				spawnParticle(level, pos, shape, pos.getY() + minY - 0.05, particle);
			} else {
				BlockPos below = pos.below();
				BlockState belowState = level.getBlockState(below);
				VoxelShape belowShape = belowState.getCollisionShape(level, below);
				double belowMaxY = belowShape.max(Direction.Axis.Y);
				if ((belowMaxY < 1.0 || !belowState.isCollisionShapeFullBlock(level, below)) && belowState.getFluidState().isEmpty()) {
					spawnParticle(level, pos, shape, pos.getY() - 0.05, particle);
				}
			}
		}
	}

	private static void spawnParticle(Level level, BlockPos pos, VoxelShape shape, double y, ParticleOptions particle) {
		spawnFluidParticle(level, pos.getX() + shape.min(Direction.Axis.X), pos.getX() + shape.max(Direction.Axis.X), pos.getZ() + shape.min(Direction.Axis.Z), pos.getZ() + shape.max(Direction.Axis.Z), y, particle);
	}

	private static void spawnFluidParticle(Level level, double x1, double x2, double z1, double z2, double y, ParticleOptions particle) {
		// x and z are picked uniformly between the footprint bounds, and the particle starts with
		// zero velocity.
		level.addParticle(particle, Mth.lerp(level.getRandom().nextDouble(), x1, x2), y, Mth.lerp(level.getRandom().nextDouble(), z1, z2), 0.0, 0.0, 0.0);
	}
}
