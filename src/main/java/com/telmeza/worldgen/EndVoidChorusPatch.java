/*
 * Repaints and decorates the surface of void chorus columns within one chunk during world
 * generation. generate finds the End stone top of each column flagged by EndVoidChorusPlacement
 * and repaints up to four blocks below it from a per-column hash. It then decorates each accepted
 * surface and may try ruins. Stack choice and the honey basin chance come from columnSeed, so the
 * same coordinates always give the same result for those. Trees, snags, logs, plants and carpets
 * draw from the shared RandomSource. Fallen logs, tree debris and basins check inChunk before
 * writing into a neighbouring column.
 */
package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;
import com.telmeza.block.VoidChorusTreeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Void chorus biome surface: moss/soil/honeycomb column painting, trees, snags, fallen logs, plants and honey basins.
 */
public final class EndVoidChorusPatch {
	/**
	 * Compared with honeyBasinRoll, so roughly 1.2% of eligible columns start a basin, decided by
	 * coordinates rather than by the shared random.
	 */
	private static final float HONEY_BASIN_CHANCE = 0.012F;
	/**
	 * Basin target size is drawn from MIN to MAX inclusive; the flood fill may stop short, and
	 * under 3 cells nothing is written.
	 */
	private static final int HONEY_BASIN_MIN = 5;
	private static final int HONEY_BASIN_MAX = 12;

	private EndVoidChorusPatch() {
	}

	/**
	 * Returns true as soon as any column was accepted, even if no decoration then succeeds,
	 * because painting always precedes recording a surface.
	 */
	public static boolean generate(WorldGenLevel level, BlockPos origin, RandomSource random) {
		ChunkPos chunkPos = ChunkPos.containing(origin);
		// Chunks with no void chorus at all are rejected before any block reads.
		if (!EndVoidChorusPlacement.chunkIntersectsVoidChorus(chunkPos)) {
			return false;
		}

		ChunkAccess chunk = level.getChunk(chunkPos.x(), chunkPos.z());
		int minX = chunkPos.getMinBlockX();
		int minZ = chunkPos.getMinBlockZ();
		List<BlockPos> surfaces = new ArrayList<>(256);

		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				int x = minX + lx;
				int z = minZ + lz;
				// The shift converts block coordinates to 4-block quart coordinates; it floors
				// negatives, so x = -1 gives quart -1, not 0.
				if (!EndVoidChorusPlacement.isVoidChorusQuart(x >> 2, z >> 2)) {
					continue;
				}
				// The heightmap value is one above the topmost non-air block, so the first sample
				// is usually air and the loop below steps down.
				int y = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
				BlockPos surface = new BlockPos(x, y, z);
				BlockState surfaceState = level.getBlockState(surface);
				// Checks at most 7 positions, y down to y-6; columns whose top End stone sits
				// deeper than that are skipped.
				for (int dy = 0; dy < 6 && !surfaceState.is(Blocks.END_STONE); dy++) {
					surface = surface.below();
					surfaceState = level.getBlockState(surface);
				}
				if (!surfaceState.is(Blocks.END_STONE)) {
					continue;
				}
				BlockPos above = surface.above();
				// Only surfaces with open air or replaceable cover above are used, so buried or
				// built-over stone is left alone.
				if (!level.getBlockState(above).isAir() && !level.getBlockState(above).canBeReplaced()) {
					continue;
				}
				// Painting happens before recording, so decorateAbandoned later reads the painted
				// ground, not the original End stone.
				paintColumn(level, surface, columnSeed(x, z));
				surfaces.add(surface);
			}
		}

		boolean placed = !surfaces.isEmpty();
		for (BlockPos surface : surfaces) {
			placed |= decorateAbandoned(level, chunkPos, surface, random);
		}
		// Ruins get a 16% chance per chunk and receive the full list of accepted surfaces.
		if (!surfaces.isEmpty() && random.nextFloat() < 0.16F) {
			placed |= VoidChorusRuins.tryPlace(level, chunkPos, surfaces, random);
		}
		return placed;
	}

	/** Abandoned void chorus: honey basins, trees/snags/logs/plants, moss carpets and hanging combs. */
	private static boolean decorateAbandoned(WorldGenLevel level, ChunkPos chunkPos, BlockPos surface, RandomSource random) {
		// Ground is reread because an earlier column's basin in this same loop may already have
		// turned this column into honey.
		BlockState ground = level.getBlockState(surface);
		if (ground.is(ModBlocks.VOID_HONEY_BLOCK)) {
			return false;
		}
		if (!isPlantGround(ground)) {
			return false;
		}

		BlockPos above = surface.above();
		boolean placed = false;
		long seed = columnSeed(surface.getX(), surface.getZ());
		// Uses the column hash, not the shared random, so the basin decision is stable per column;
		// a basin returns early and skips carpets and combs.
		if (canReplace(level, above) && honeyBasinRoll(seed) < HONEY_BASIN_CHANCE) {
			return placeHoneyBasin(level, chunkPos, surface, seed);
		}
		// One roll picks at most one feature by cumulative bands: tree 2.2%, snag 1.6%, log 2.4%,
		// honeycomb 3.4%, fruit 3.4%, sprouts 4.4%, grass 3.2%, fern 3%, roots 8%, tall growth 3%;
		// from 0.346 up nothing is placed here.
		float roll = random.nextFloat();

		if (canReplace(level, above)) {
			if (roll < 0.022F) {
				// The sapling is set first so growTree grows from it; debris is scattered only
				// when growTree reports success.
				level.setBlock(above, ModBlocks.VOID_CHORUS_SAPLING.defaultBlockState(), Block.UPDATE_CLIENTS);
				if (VoidChorusTreeHelper.growTree(level, above, random)) {
					scatterTreeDebris(level, chunkPos, above, random);
					placed = true;
				}
			} else if (roll < 0.038F) {
				placed |= VoidChorusTreeHelper.growSnag(level, above, random);
			} else if (roll < 0.062F) {
				placed |= placeFallenLog(level, chunkPos, surface, random);
			} else if (roll < 0.096F) {
				placed |= placePlant(level, above, ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState());
			} else if (roll < 0.130F) {
				placed |= placePlant(level, above, ModBlocks.VOID_FALLEN_FRUIT.defaultBlockState());
			} else if (roll < 0.174F) {
				placed |= placePlant(level, above, ModBlocks.VOID_SPROUTS.defaultBlockState());
			} else if (roll < 0.206F) {
				placed |= placePlant(level, above, ModBlocks.VOID_GRASS.defaultBlockState());
			} else if (roll < 0.236F) {
				placed |= placePlant(level, above, ModBlocks.VOID_FERN.defaultBlockState());
			} else if (roll < 0.316F) {
				placed |= placePlant(level, above, ModBlocks.VOID_ROOTS.defaultBlockState());
			} else if (roll < 0.346F) {
				// The two-block growth needs both cells to be plain air, which is stricter than
				// canReplace, and sets matching LOWER and UPPER halves.
				BlockPos top = above.above();
				if (level.getBlockState(above).isAir() && level.getBlockState(top).isAir()) {
					level.setBlock(above, ModBlocks.VOID_CHORUS_GROWTH.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
					level.setBlock(top, ModBlocks.VOID_CHORUS_GROWTH.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
					placed = true;
				}
			}
		}

		// Carpets are tried even after a feature was placed; placeMossCarpets looks at whatever
		// now stands above the surface.
		placed |= placeMossCarpets(level, surface, random);

		// Each of the four horizontal neighbours of the cell above the surface independently has
		// an 18% chance of a hanging comb if it holds a chorus flower.
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			BlockPos neighbor = surface.above().relative(dir);
			if (level.getBlockState(neighbor).is(Blocks.CHORUS_FLOWER) && random.nextFloat() < 0.18F) {
				VoidChorusTreeHelper.placeHangingComb(level, neighbor, random);
				placed = true;
			}
		}
		return placed;
	}

	/** Moss carpet on log tops and on bare carpet ground. */
	private static boolean placeMossCarpets(WorldGenLevel level, BlockPos surface, RandomSource random) {
		// Two cases. If a stem or wood block sits above the surface, for example a fallen log just
		// laid, a carpet may go on top of it at 45%. Otherwise bare carpet ground gets one at 44%;
		// moss and honey ground are excluded.
		BlockPos above = surface.above();
		BlockState occupant = level.getBlockState(above);
		if (!occupant.is(ModBlocks.VOID_CHORUS_STEM) && !occupant.is(ModBlocks.VOID_CHORUS_WOOD)) {
			BlockState ground = level.getBlockState(surface);
			if (ground.is(ModBlocks.VOID_END_MOSS) || ground.is(ModBlocks.VOID_HONEY_BLOCK)) {
				return false;
			}
			if (isCarpetGround(ground) && canReplace(level, above)) {
				if (random.nextFloat() < 0.44F) {
					level.setBlock(above, ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState(), Block.UPDATE_CLIENTS);
					return true;
				}
			}
			return false;
		}
		BlockPos onLog = above.above();
		if (canReplace(level, onLog) && random.nextFloat() < 0.45F) {
			level.setBlock(onLog, ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState(), Block.UPDATE_CLIENTS);
			return true;
		}
		return false;
	}

	private static boolean placeHoneyBasin(WorldGenLevel level, ChunkPos chunkPos, BlockPos origin, long seed) {
		// A private RandomSource seeded from the column hash makes the basin shape reproducible
		// and leaves the shared random untouched.
		RandomSource basinRandom = RandomSource.create(seed ^ 0x6C62272E07BB0142L);
		// nextInt(8) yields 0..7, so target runs 5..12.
		int target = HONEY_BASIN_MIN + basinRandom.nextInt(HONEY_BASIN_MAX - HONEY_BASIN_MIN + 1);
		List<BlockPos> basin = new ArrayList<>(target);
		Set<Long> visited = new HashSet<>();
		List<BlockPos> frontier = new ArrayList<>();
		frontier.add(origin);
		visited.add(BlockPos.asLong(origin.getX(), origin.getY(), origin.getZ()));

		// Randomised flood fill: a random frontier cell is taken each step, rejected cells are
		// simply dropped, and neighbours are queued only within radius 3 of the origin, e.g.
		// offset (3,0) gives 9 and is kept, (2,3) gives 13 and is not.
		while (!frontier.isEmpty() && basin.size() < target) {
			BlockPos current = frontier.remove(basinRandom.nextInt(frontier.size()));
			if (!canAcceptHoneySurface(level, chunkPos, current) || current.getY() != origin.getY()) {
				continue;
			}
			basin.add(current.immutable());
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				BlockPos next = current.relative(dir);
				long key = BlockPos.asLong(next.getX(), next.getY(), next.getZ());
				// visited ensures each position is queued at most once, so the loop ends even when
				// few cells qualify.
				if (visited.add(key)) {
					int dx = next.getX() - origin.getX();
					int dz = next.getZ() - origin.getZ();
					if (dx * dx + dz * dz <= 9) {
						frontier.add(next);
					}
				}
			}
		}

		// A basin under 3 cells is abandoned before any block changes.
		if (basin.size() < 3) {
			return false;
		}

		BlockState honey = ModBlocks.VOID_HONEY_BLOCK.defaultBlockState();
		for (BlockPos pos : basin) {
			// Cover above is removed first so no plant or carpet is left standing on the honey.
			clearSurfaceOccupant(level, pos.above());
			level.setBlock(pos, honey, Block.UPDATE_CLIENTS);
		}

		BlockState comb = ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState();
		// Basin positions are hashed so the rim pass can skip cells that are themselves honey.
		Set<Long> basinKeys = new HashSet<>(basin.size() * 2);
		for (BlockPos pos : basin) {
			basinKeys.add(BlockPos.asLong(pos.getX(), pos.getY(), pos.getZ()));
		}
		for (BlockPos pos : basin) {
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				BlockPos rim = pos.relative(dir);
				if (!inChunk(chunkPos, rim)) {
					continue;
				}
				long key = BlockPos.asLong(rim.getX(), rim.getY(), rim.getZ());
				if (basinKeys.contains(key)) {
					continue;
				}
				BlockState ground = level.getBlockState(rim);
				// A rim cell bordering two basin cells is visited twice and so gets two 55% rolls.
				if (isPlantGround(ground) && !ground.is(ModBlocks.VOID_HONEY_BLOCK) && basinRandom.nextFloat() < 0.55F) {
					clearSurfaceOccupant(level, rim.above());
					level.setBlock(rim, comb, Block.UPDATE_CLIENTS);
				}
			}
		}
		return true;
	}

	/**
	 * Accepts in-chunk plant ground that is not already honey and is not under a stem or leaves.
	 */
	private static boolean canAcceptHoneySurface(WorldGenLevel level, ChunkPos chunkPos, BlockPos surface) {
		if (!inChunk(chunkPos, surface)) {
			return false;
		}
		BlockState ground = level.getBlockState(surface);
		if (!isPlantGround(ground) || ground.is(ModBlocks.VOID_HONEY_BLOCK)) {
			return false;
		}
		BlockPos above = surface.above();
		BlockState occupant = level.getBlockState(above);
		if (occupant.is(ModBlocks.VOID_CHORUS_STEM) || occupant.is(ModBlocks.VOID_CHORUS_LEAVES)) {
			return false;
		}
		// canReplace already covers air and replaceable blocks; the listed plants and carpet are
		// accepted on top of that regardless of replaceability.
		return canReplace(level, above)
				|| occupant.isAir()
				|| occupant.canBeReplaced()
				|| occupant.is(ModBlocks.VOID_END_MOSS_CARPET)
				|| occupant.is(ModBlocks.VOID_SPROUTS)
				|| occupant.is(ModBlocks.VOID_GRASS)
				|| occupant.is(ModBlocks.VOID_FERN)
				|| occupant.is(ModBlocks.VOID_ROOTS)
				|| occupant.is(ModBlocks.VOID_FALLEN_FRUIT);
	}

	/**
	 * Clears the cover above a cell before it is turned to honey or comb; other solid occupants
	 * are left in place.
	 */
	private static void clearSurfaceOccupant(WorldGenLevel level, BlockPos above) {
		BlockState occupant = level.getBlockState(above);
		if (occupant.isAir()) {
			return;
		}
		if (occupant.is(ModBlocks.VOID_CHORUS_GROWTH)) {
			level.setBlock(above, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
			// Whichever half was found, the partner half is cleared too: above for LOWER, below
			// for UPPER.
			BlockPos other = occupant.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.LOWER ? above.above() : above.below();
			if (level.getBlockState(other).is(ModBlocks.VOID_CHORUS_GROWTH)) {
				level.setBlock(other, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
			return;
		}
		if (canReplace(level, above) || occupant.is(ModBlocks.VOID_END_MOSS_CARPET)
				|| occupant.is(ModBlocks.VOID_SPROUTS)
				|| occupant.is(ModBlocks.VOID_GRASS)
				|| occupant.is(ModBlocks.VOID_FERN)
				|| occupant.is(ModBlocks.VOID_ROOTS)
				|| occupant.is(ModBlocks.VOID_FALLEN_FRUIT)
				|| occupant.is(ModBlocks.VOID_HONEYCOMB_BLOCK)) {
			level.setBlock(above, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	private static float honeyBasinRoll(long seed) {
		// Uses bits 16..31 of the hash, scaled to 0..1, e.g. 0x8000 gives about 0.5; paintColumn
		// reads bits 0..7, so the two choices draw on separate bits.
		return ((seed >>> 16) & 0xFFFFL) / 65535.0F;
	}

	private static boolean placeFallenLog(WorldGenLevel level, ChunkPos chunkPos, BlockPos surface, RandomSource random) {
		// Length is 4..6 and the log axis follows the chosen direction.
		Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
		int len = 4 + random.nextInt(3);
		BlockState log = ModBlocks.VOID_CHORUS_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, dir.getAxis());
		boolean placed = false;
		for (int i = 0; i < len; i++) {
			// Starts at the surface itself (i = 0) and stops at the first unsuitable or blocked
			// cell, so logs can come out shorter than len.
			BlockPos ground = surface.relative(dir, i);
			if (!inChunk(chunkPos, ground) || !isPlantGround(level.getBlockState(ground))) {
				break;
			}
			BlockPos logPos = ground.above();
			if (!canReplace(level, logPos)) {
				break;
			}
			level.setBlock(logPos, log, Block.UPDATE_CLIENTS);
			placed = true;
		}
		// Only a log that placed at least one block may get a 40% snag stump on the opposite side
		// of its start.
		if (placed && random.nextFloat() < 0.40F) {
			BlockPos stumpGround = surface.relative(dir.getOpposite());
			BlockPos stump = stumpGround.above();
			if (inChunk(chunkPos, stumpGround) && isPlantGround(level.getBlockState(stumpGround)) && canReplace(level, stump)) {
				VoidChorusTreeHelper.growSnag(level, stump, random);
			}
		}
		return placed;
	}

	private static void scatterTreeDebris(WorldGenLevel level, ChunkPos chunkPos, BlockPos treeBase, RandomSource random) {
		// Six attempts at offsets of -3..3 on each axis, skipping the centre where the trunk
		// stands.
		for (int i = 0; i < 6; i++) {
			int dx = random.nextInt(7) - 3;
			int dz = random.nextInt(7) - 3;
			if (dx == 0 && dz == 0) {
				continue;
			}
			// Ground is read one block below the tree base, so debris only lands on cells level
			// with the original surface.
			BlockPos ground = treeBase.below().offset(dx, 0, dz);
			if (!inChunk(chunkPos, ground) || !isPlantGround(level.getBlockState(ground))) {
				continue;
			}
			BlockPos above = ground.above();
			if (canReplace(level, above)) {
				if (random.nextBoolean()) {
					level.setBlock(above, ModBlocks.VOID_FALLEN_FRUIT.defaultBlockState(), Block.UPDATE_CLIENTS);
				} else {
					level.setBlock(above, ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}
	}

	private static boolean isPlantGround(BlockState ground) {
		return ground.is(ModBlocks.VOID_END_MOSS)
				|| ground.is(ModBlocks.VOID_END_SOIL)
				|| ground.is(ModBlocks.VOID_END_PACKED)
				|| ground.is(Blocks.END_STONE)
				|| ModBlocks.isInfectedHoneycombBlock(ground);
	}

	/**
	 * Same set as plant ground but without moss.
	 */
	private static boolean isCarpetGround(BlockState ground) {
		return ground.is(ModBlocks.VOID_END_SOIL)
				|| ground.is(ModBlocks.VOID_END_PACKED)
				|| ground.is(Blocks.END_STONE)
				|| ModBlocks.isInfectedHoneycombBlock(ground);
	}

	private static boolean canReplace(WorldGenLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		return state.isAir() || state.canBeReplaced();
	}

	private static boolean inChunk(ChunkPos chunkPos, BlockPos pos) {
		// Bounds are inclusive, covering the chunk's 16 by 16 columns.
		return pos.getX() >= chunkPos.getMinBlockX()
				&& pos.getX() <= chunkPos.getMaxBlockX()
				&& pos.getZ() >= chunkPos.getMinBlockZ()
				&& pos.getZ() <= chunkPos.getMaxBlockZ();
	}

	private static long columnSeed(int x, int z) {
		// Depends only on x and z, with no world seed, so a given column always hashes to the same
		// value.
		long h = (long) x * 0x9E3779B97F4A7C15L ^ (long) z * -4521708957497675121L;
		h ^= h >>> 33;
		h *= 0xFF51AFD7ED558CCDL;
		h ^= h >>> 33;
		return h;
	}

	/** One roll per column picks the layered stack painted below the surface. */
	private static boolean paintColumn(WorldGenLevel level, BlockPos surface, long seed) {
		// The low 8 bits give n in 0..1 across 256 steps: about 28% moss stack, 22% soil top, 20%
		// packed top, 16% honeycomb top and 14% bare End stone top.
		float n = (seed & 255L) / 255.0F;
		BlockState[] stack = new BlockState[4];

		if (n < 0.28F) {
			stack[0] = ModBlocks.VOID_END_MOSS.defaultBlockState();
			stack[1] = ModBlocks.VOID_END_SOIL.defaultBlockState();
			stack[2] = ModBlocks.VOID_END_PACKED.defaultBlockState();
			stack[3] = ModBlocks.VOID_END_SOIL.defaultBlockState();
		} else if (n < 0.50F) {
			stack[0] = ModBlocks.VOID_END_SOIL.defaultBlockState();
			stack[1] = ModBlocks.VOID_END_SOIL.defaultBlockState();
			stack[2] = ModBlocks.VOID_END_PACKED.defaultBlockState();
			stack[3] = ModBlocks.VOID_END_PACKED.defaultBlockState();
		} else if (n < 0.70F) {
			stack[0] = ModBlocks.VOID_END_PACKED.defaultBlockState();
			stack[1] = ModBlocks.VOID_END_PACKED.defaultBlockState();
			stack[2] = ModBlocks.VOID_END_SOIL.defaultBlockState();
			stack[3] = Blocks.END_STONE.defaultBlockState();
		} else if (n < 0.86F) {
			stack[0] = ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState();
			stack[1] = ModBlocks.VOID_END_SOIL.defaultBlockState();
			stack[2] = ModBlocks.VOID_END_PACKED.defaultBlockState();
			stack[3] = Blocks.END_STONE.defaultBlockState();
		} else {
			stack[0] = Blocks.END_STONE.defaultBlockState();
			stack[1] = ModBlocks.VOID_END_SOIL.defaultBlockState();
			stack[2] = ModBlocks.VOID_END_PACKED.defaultBlockState();
			stack[3] = Blocks.END_STONE.defaultBlockState();
		}

		boolean placed = false;
		// Painting stops at the first block that is not End stone, or not moss at depth 0. End
		// stone entries in the stack are not written since the block already is stone.
		for (int depth = 0; depth < 4; depth++) {
			BlockPos pos = surface.below(depth);
			BlockState current = level.getBlockState(pos);
			if (!current.is(Blocks.END_STONE) && !(depth == 0 && current.is(ModBlocks.VOID_END_MOSS))) {
				break;
			}
			BlockState fill = stack[depth];
			if (!fill.is(Blocks.END_STONE)) {
				level.setBlock(pos, fill, Block.UPDATE_CLIENTS);
				placed = true;
			}
		}
		return placed;
	}

	private static boolean placePlant(WorldGenLevel level, BlockPos above, BlockState plant) {
		// The same air-or-replaceable test as canReplace; a blocked cell places nothing.
		if (!level.getBlockState(above).isAir() && !level.getBlockState(above).canBeReplaced()) {
			return false;
		}
		level.setBlock(above, plant, Block.UPDATE_CLIENTS);
		return true;
	}
}
