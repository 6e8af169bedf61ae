/*
 * Builds one of four small ruin layouts around a flat spot chosen from caller-supplied surface
 * positions, writing blocks only inside the given chunk. tryPlace samples an anchor through
 * pickAnchor, which scores each sample with countSupportPlanes and fitsInChunk, then rolls a
 * variant. Every block goes through setFloor, setAbove, cobweb or hangComb, which are bounded by
 * contains; setAbove also keeps out of non-replaceable blocks through canOverwrite. Because of
 * that check, pieces placed earlier in a variant (posts, beams) block later pieces at the same
 * cell, so the order of steps inside each variant shapes the result.
 */
package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;
import com.telmeza.block.VoidChorusTreeHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Broken Void Chorus structures built from purpur and Void Chorus timber. Each
 * ruin anchors to a flat surface inside this chunk's footprint and only writes
 * blocks within this chunk.
 */
public final class VoidChorusRuins {

  private VoidChorusRuins() {
  }

  public static boolean tryPlace(
      WorldGenLevel level,
      ChunkPos chunkPos,
      List<BlockPos> candidates,
      RandomSource random
  ) {
    // candidates must be non-empty, because pickAnchor draws indices with
    // nextInt(candidates.size()); a null anchor means no sample was flat enough and nothing is
    // written.
    BlockPos anchor = pickAnchor(chunkPos, candidates, random);
    if (anchor == null) {
      return false;
    }

    // Each of the four layouts has a 1-in-4 chance; every variant method shown returns true, so
    // once an anchor is found the connecting pass always runs.
    boolean placed = switch (random.nextInt(4)) {
      case 0 -> collapsedShrine(level, chunkPos, anchor, random);
      case 1 -> toppledColonnade(level, chunkPos, anchor, random);
      case 2 -> collapsedApiary(level, chunkPos, anchor, random);
      default -> brokenWatchPost(level, chunkPos, anchor, random);
    };

    if (placed) {
      // Runs only after the ruin's blocks are in place, centred on the same anchor used for the
      // layout.
      ConnectingBlockGen.connectAround(level, anchor, 4, 0, 6);
    }
    return placed;
  }

  /**
   * Takes 8 random samples, with repeats possible, and keeps the one with the most nearby support;
   * strict > means the earliest sample wins a tie.
   */
  private static BlockPos pickAnchor(ChunkPos chunkPos, List<BlockPos> candidates, RandomSource random) {
    BlockPos bestCenter = null;
    int bestFlat = -1;
    for (int i = 0; i < 8; i++) {
      BlockPos raw = candidates.get(random.nextInt(candidates.size()));
      // A radius of 3 covers the widest offset any layout uses (toppledColonnade reaches 3 cells
      // sideways), so an accepted anchor keeps the whole ruin inside the chunk.
      if (!fitsInChunk(chunkPos, raw, 3)) {
        continue;
      }
      // Counts candidates in the 7x7 columns around the sample whose height is within one block of
      // it; the sample itself counts if it is in the list.
      int flat = countSupportPlanes(candidates, raw, 3);
      if (flat > bestFlat) {
        bestFlat = flat;
        bestCenter = raw;
      }
    }
    // If every sample fails fitsInChunk, bestFlat stays -1 and null is returned. Otherwise, with
    // one candidate per column, 22 of the 49 columns must be level within one block.
    return bestFlat >= 22 ? bestCenter : null;
  }

  /**
   * Collapsed Void Chorus Shrine — broken ring walls, a partial roof beam with
   * hanging comb, and interior cobwebs.
   */
  private static boolean collapsedShrine(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, RandomSource random) {
    int size = 2;
    // Picks the side that gets the 3-wide entrance gap; the roof beam later runs at right angles
    // to it.
    Direction broken = Direction.Plane.HORIZONTAL.getRandomDirection(random);

    for (int dx = -size; dx <= size; dx++) {
      for (int dz = -size; dz <= size; dz++) {
        // Each of the 25 floor cells has a 12% chance to be left as the existing terrain.
        if (random.nextFloat() < 0.12f) {
          continue;
        }
        // Floor cells replace the anchor layer itself without the canOverwrite test, so existing
        // ground at anchor height is swapped for masonry.
        setFloor(level, chunkPos, anchor, dx, dz, masonry(random));
      }
    }

    // Corner posts — one to three blocks tall
    for (int[] corner : new int[][]{{-size, -size}, {-size, size}, {size, -size}, {size, size}}) {
      // 40% give a 1-block post, otherwise 2 or 3 blocks, each equally likely.
      int postHeight = random.nextFloat() < 0.4f ? 1 : 2 + random.nextInt(2);
      for (int h = 1; h <= postHeight; h++) {
        setAbove(level, chunkPos, anchor, corner[0], corner[1], h, pillar(random));
      }
    }

    // Partial walls — entrance gap plus collapsed spans
    for (int dx = -size; dx <= size; dx++) {
      for (int dz = -size; dz <= size; dz++) {
        // Keeps only the 16 outer ring cells of the 5x5 square.
        if (Math.abs(dx) != size && Math.abs(dz) != size) {
          continue;
        }
        // The entrance is the three middle cells on the side the broken direction points to.
        // Example: broken = EAST gives dx == 2 and dz in -1..1, so the corners at dz = ±2 stay
        // walled.
        boolean entrance = broken.getAxis() == Direction.Axis.X
            ? dx == broken.getStepX() * size && Math.abs(dz) <= 1
            : dz == broken.getStepZ() * size && Math.abs(dx) <= 1;
        if (entrance) {
          continue;
        }
        if (random.nextFloat() < 0.35f) {
          continue;
        }
        // Because posts are placed first and block canOverwrite, a 2-high wall at a corner only
        // adds a plank above a 1-block post.
        int wallHeight = random.nextFloat() < 0.4f ? 2 : 1;
        for (int h = 1; h <= wallHeight; h++) {
          setAbove(level, chunkPos, anchor, dx, dz, h, ModBlocks.VOID_CHORUS_PLANKS.defaultBlockState());
        }
      }
    }

    // Roof beam across the entrance axis, partly hung with comb
    int columnHeight = 3;
    // The stem axis follows the clockwise direction, so the logs lie along the beam. Example:
    // broken = NORTH gives clockwise EAST, a beam at dx -1..1, dz 0, axis X, three blocks up.
    BlockState column = ModBlocks.VOID_CHORUS_STEM.defaultBlockState()
        .setValue(RotatedPillarBlock.AXIS, broken.getClockWise().getAxis());
    for (int i = -1; i <= 1; i++) {
      if (random.nextFloat() < 0.3f) {
        continue;
      }
      // i runs -1..1 along the clockwise direction, so the beam crosses the centre; each of its
      // three blocks has a 30% chance to be missing.
      int stepX = broken.getClockWise().getStepX() * i;
      int stepZ = broken.getClockWise().getStepZ() * i;
      setAbove(level, chunkPos, anchor, stepX, stepZ, columnHeight, column);
      if (random.nextFloat() < 0.55f) {
        hangComb(level, chunkPos, anchor, stepX, stepZ, columnHeight, random);
      }
    }

    // Centre cell at ground level; scatterRubble skips the centre, so this carpet is never
    // replaced by rubble.
    setAbove(level, chunkPos, anchor, 0, 0, 1, ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState());
    if (random.nextFloat() < 0.5f) {
      // The fruit sits one cell clockwise of centre. Since canOverwrite accepts fallen fruit, a
      // later rubble roll at that cell can replace it.
      setAbove(
          level,
          chunkPos,
          anchor,
          broken.getClockWise().getStepX(),
          broken.getClockWise().getStepZ(),
          1,
          ModBlocks.VOID_FALLEN_FRUIT.defaultBlockState()
      );
    }
    // The two webs use different heights and chances so they do not mirror each other; each lands
    // only if its cell is still air or replaceable.
    cobweb(level, chunkPos, anchor, -1, 1, 2, random, 0.7f);
    cobweb(level, chunkPos, anchor, 1, -1, 3, random, 0.55f);
    scatterRubble(level, chunkPos, anchor, broken, random);
    return true;
  }

  /**
   * Toppled Void Chorus Colonnade — snapped purpur pillars lying across the floor
   * and standing stubs still hung with decaying honeycomb fronds.
   */
  private static boolean toppledColonnade(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, RandomSource random) {
    Direction fallDir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
    Direction across = fallDir.getClockWise();

    // span takes only -2, 0 and 2 along the fall direction: -2 is the cut stub (3 or 4 tall), 0 is
    // a 1-block base and 2 is a floor brick with no pillar. Example: fallDir = SOUTH puts the cut
    // stub at dz = -2.
    for (int span = -2; span <= 2; span += 2) {
      int stepX = fallDir.getStepX() * span;
      int stepZ = fallDir.getStepZ() * span;
      boolean base = span == 0;
      boolean cut = span < 0;
      int height = base ? 1 : cut ? 3 + random.nextInt(2) : 0;

      setFloor(level, chunkPos, anchor, stepX, stepZ, Blocks.END_STONE_BRICKS.defaultBlockState());

      for (int h = 1; h <= height; h++) {
        setAbove(level, chunkPos, anchor, stepX, stepZ, h,
            Blocks.PURPUR_PILLAR.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y));
      }

      // The cut stub is always 3 or 4 tall, so the height test passes and the 70% roll alone
      // decides whether a sideways pillar juts from its top.
      if (cut && height >= 3 && random.nextFloat() < 0.7f) {
        int branchX = stepX + across.getStepX();
        int branchZ = stepZ + across.getStepZ();
        setAbove(level, chunkPos, anchor, branchX, branchZ, height,
            Blocks.PURPUR_PILLAR.defaultBlockState().setValue(RotatedPillarBlock.AXIS, across.getAxis()));
        hangComb(level, chunkPos, anchor, branchX, branchZ, height, random);
      }
    }

    // The fallen pieces are oriented on the fall axis while the row itself runs in the across
    // direction.
    BlockState fallen = Blocks.PURPUR_PILLAR.defaultBlockState()
        .setValue(RotatedPillarBlock.AXIS, fallDir.getAxis());
    for (int i = 1; i <= 3; i++) {
      if (random.nextFloat() < 0.2f) {
        continue;
      }
      // Starts from the far span (fallDir * 2) and steps 1..3 cells across. Example: fallDir =
      // SOUTH, across = WEST gives dz = 2 and dx = -1, -2, -3, which is why pickAnchor checks a
      // radius of 3.
      int dx = fallDir.getStepX() * 2 + across.getStepX() * i;
      int dz = fallDir.getStepZ() * 2 + across.getStepZ() * i;
      // Placed at height 1 on whatever lies at anchor height; only the span cell itself received a
      // floor brick.
      setAbove(level, chunkPos, anchor, dx, dz, 1, fallen);
      if (random.nextFloat() < 0.45f) {
        setAbove(level, chunkPos, anchor, dx, dz, 2, ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState());
      }
    }
    cobweb(level, chunkPos, anchor, across.getStepX(), across.getStepZ(), 2, random, 0.65f);
    return true;
  }

  /**
   * Collapsed Void Chorus Apiary — caved-in plank shell around a toppled hive.
   */
  private static boolean collapsedApiary(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, RandomSource random) {
    // The doorway and trapdoor go on the towardHive side; the hive block and roof fragments go
    // toward the opposite side.
    Direction towardHive = Direction.Plane.HORIZONTAL.getRandomDirection(random);
    Direction towardOpen = towardHive.getOpposite();
    int size = 2;

    for (int dx = -size; dx <= size; dx++) {
      for (int dz = -size; dz <= size; dz++) {
        if (random.nextFloat() < 0.1f) {
          continue;
        }
        // Each floor cell is skipped 10% of the time; of the rest, 20% become honeycomb block and
        // the others planks.
        BlockState floor = random.nextFloat() < 0.2f
            ? ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState()
            : ModBlocks.VOID_CHORUS_PLANKS.defaultBlockState();
        setFloor(level, chunkPos, anchor, dx, dz, floor);
      }
    }

    // Corner supports — two or three blocks tall
    for (int[] corner : new int[][]{{-size, -size}, {-size, size}, {size, -size}, {size, size}}) {
      // 40% give 2-high supports, otherwise 3.
      int postHeight = 2 + (random.nextFloat() < 0.4f ? 0 : 1);
      for (int h = 1; h <= postHeight; h++) {
        setAbove(level, chunkPos, anchor, corner[0], corner[1], h,
            ModBlocks.VOID_CHORUS_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y));
      }
    }

    // Broken perimeter planks
    for (int dx = -size; dx <= size; dx++) {
      for (int dz = -size; dz <= size; dz++) {
        if (Math.abs(dx) != size && Math.abs(dz) != size) {
          continue;
        }
        boolean doorway = towardHive.getAxis() == Direction.Axis.X
            ? dx == towardHive.getStepX() * size && Math.abs(dz) <= 1
            : dz == towardHive.getStepZ() * size && Math.abs(dx) <= 1;
        // The ring follows the same doorway rule as the shrine entrance; each remaining cell is
        // skipped 28% of the time, and 45% of the placed ones gain a second plank.
        if (doorway || random.nextFloat() < 0.28f) {
          continue;
        }
        setAbove(level, chunkPos, anchor, dx, dz, 1, ModBlocks.VOID_CHORUS_PLANKS.defaultBlockState());
        if (random.nextFloat() < 0.45f) {
          setAbove(level, chunkPos, anchor, dx, dz, 2, ModBlocks.VOID_CHORUS_PLANKS.defaultBlockState());
        }
      }
    }

    // Open trapdoor in the doorway
    setAbove(
        level,
        chunkPos,
        anchor,
        towardHive.getStepX() * size,
        towardHive.getStepZ() * size,
        1,
        ModBlocks.VOID_CHORUS_TRAPDOOR.defaultBlockState()
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING, towardHive)
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.OPEN, true)
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF, Half.BOTTOM)
    );

    // Collapsed roof fragments
    for (int i = -2; i <= 2; i++) {
      if (random.nextFloat() < 0.4f) {
        continue;
      }
      // Fixes the coordinate on the open-side axis to its edge and lets i run along the other
      // axis, giving a row of five cells at height 3 along that edge. Example: towardOpen = WEST
      // gives dx = -2 and dz = -2..2.
      int dx = towardOpen.getAxis() == Direction.Axis.X ? towardOpen.getStepX() * size : i;
      int dz = towardOpen.getAxis() == Direction.Axis.Z ? towardOpen.getStepZ() * size : i;
      BlockState roof = random.nextBoolean()
          ? ModBlocks.VOID_CHORUS_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM)
          : ModBlocks.VOID_CHORUS_STAIRS.defaultBlockState()
              .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING, towardHive)
              .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF, Half.BOTTOM);
      // At the row's ends this meets the corner supports, so a 3-high support keeps the fragment
      // out of that cell.
      setAbove(level, chunkPos, anchor, dx, dz, 3, roof);
      if (random.nextFloat() < 0.35f) {
        hangComb(level, chunkPos, anchor, dx, dz, 3, random);
      }
    }

    // Fallen hive block against the far wall
    setAbove(
        level,
        chunkPos,
        anchor,
        towardOpen.getStepX(),
        towardOpen.getStepZ(),
        1,
        ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, towardHive)
    );
    setAbove(level, chunkPos, anchor, 0, 0, 1, ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState());

    cobweb(level, chunkPos, anchor, -1, -1, 2, random, 0.8f);
    cobweb(level, chunkPos, anchor, 1, 1, 2, random, 0.65f);
    return true;
  }

  /**
   * Broken Void Chorus Watch Post — single column stump with a snapped lookout
   * platform and a hanging comb.
   */
  private static boolean brokenWatchPost(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, RandomSource random) {
    // The platform side gets the crossbeam and hanging comb; the other three sides get slats.
    Direction platformSide = Direction.Plane.HORIZONTAL.getRandomDirection(random);
    // The stump is 3 or 4 blocks, and that height is reused for the beam, slats and web, so they
    // all sit at its top.
    int stumpHeight = 3 + random.nextInt(2);

    for (int h = 1; h <= stumpHeight; h++) {
      setAbove(level, chunkPos, anchor, 0, 0, h,
          ModBlocks.VOID_CHORUS_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y));
    }

    // Snapped crossbeam
    setAbove(level, chunkPos, anchor, platformSide.getStepX(), platformSide.getStepZ(), stumpHeight,
        ModBlocks.VOID_CHORUS_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, platformSide.getAxis()));

    hangComb(level, chunkPos, anchor, platformSide.getStepX(), platformSide.getStepZ(), stumpHeight, random);

    // Remaining platform slats
    for (Direction face : Direction.Plane.HORIZONTAL) {
      // Skips the beam's side; each of the other three faces keeps its slat with a 65% chance.
      if (face == platformSide || random.nextFloat() < 0.35f) {
        continue;
      }
      setAbove(level, chunkPos, anchor, face.getStepX(), face.getStepZ(), stumpHeight,
          ModBlocks.VOID_CHORUS_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
      if (random.nextFloat() < 0.55f) {
        setAbove(level, chunkPos, anchor, face.getStepX(), face.getStepZ(), stumpHeight + 1,
            ModBlocks.VOID_CHORUS_FENCE.defaultBlockState());
      }
    }

    // The stair sits on the side opposite the beam at ground level, facing the platform side.
    setAbove(level, chunkPos, anchor, -platformSide.getStepX(), -platformSide.getStepZ(), 1,
        ModBlocks.VOID_CHORUS_STAIRS.defaultBlockState()
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING, platformSide)
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF, Half.BOTTOM));

    // This cell is one of the slat faces, so the web only appears where that slat was not placed,
    // since slabs fail canOverwrite.
    cobweb(level, chunkPos, anchor, platformSide.getClockWise().getStepX(), platformSide.getClockWise().getStepZ(), stumpHeight, random, 0.7f);
    setAbove(
        level,
        chunkPos,
        anchor,
        platformSide.getCounterClockWise().getStepX(),
        platformSide.getCounterClockWise().getStepZ(),
        1,
        ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState()
    );
    return true;
  }

  /**
   * Makes 4 attempts within the 5x5 square around the anchor; picks that hit the centre are
   * dropped, and repeated cells just overwrite earlier rubble.
   */
  private static void scatterRubble(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, Direction hint, RandomSource random) {
    for (int i = 0; i < 4; i++) {
      int dx = random.nextInt(5) - 2;
      int dz = random.nextInt(5) - 2;
      if (dx == 0 && dz == 0) {
        continue;
      }
      // hint only orients the stair variant, so every rubble stair faces the shrine's broken side.
      BlockState rubble = switch (random.nextInt(4)) {
        case 0 -> Blocks.END_STONE_BRICK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        case 1 -> Blocks.PURPUR_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        case 2 -> Blocks.END_STONE_BRICK_STAIRS.defaultBlockState()
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING, hint)
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF, Half.BOTTOM);
        default -> ModBlocks.VOID_END_MOSS_CARPET.defaultBlockState();
      };
      // Rubble goes only into cells that are still air or replaceable at ground level, so it never
      // replaces walls, posts or floor.
      setAbove(level, chunkPos, anchor, dx, dz, 1, rubble);
    }
  }

  private static BlockState masonry(RandomSource random) {
    // Five equally likely materials for shrine floor cells.
    return switch (random.nextInt(5)) {
      case 0 -> Blocks.PURPUR_BLOCK.defaultBlockState();
      case 1 -> Blocks.END_STONE.defaultBlockState();
      case 2 -> ModBlocks.VOID_END_PACKED.defaultBlockState();
      case 3 -> ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState();
      default -> Blocks.END_STONE_BRICKS.defaultBlockState();
    };
  }

  private static BlockState pillar(RandomSource random) {
    return random.nextBoolean()
        ? Blocks.PURPUR_PILLAR.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y)
        : Blocks.END_STONE_BRICKS.defaultBlockState();
  }

  private static void hangComb(
      WorldGenLevel level,
      ChunkPos chunkPos,
      BlockPos anchor,
      int dx,
      int dz,
      int dy,
      RandomSource random
  ) {
    // Only the ceiling cell is checked against the chunk, not canOverwrite; anything below it is
    // left to placeHangingComb.
    BlockPos ceiling = at(anchor, dx, dz).above(dy);
    if (!contains(chunkPos, ceiling)) {
      return;
    }
    VoidChorusTreeHelper.placeHangingComb(level, ceiling, random);
  }

  private static void cobweb(
      WorldGenLevel level,
      ChunkPos chunkPos,
      BlockPos anchor,
      int dx,
      int dz,
      int dy,
      RandomSource random,
      float chance
  ) {
    // Uses <= so a chance of 1.0 always places; the web still goes through setAbove's chunk and
    // overwrite checks.
    if (random.nextFloat() <= chance) {
      setAbove(level, chunkPos, anchor, dx, dz, dy, Blocks.COBWEB.defaultBlockState());
    }
  }

  /**
   * Scans the whole list on each call, so pickAnchor costs up to 8 passes over all candidates.
   */
  private static int countSupportPlanes(List<BlockPos> candidates, BlockPos center, int radius) {
    int count = 0;
    for (BlockPos pos : candidates) {
      int dx = pos.getX() - center.getX();
      int dz = pos.getZ() - center.getZ();
      if (Math.abs(dx) <= radius && Math.abs(dz) <= radius && Math.abs(pos.getY() - center.getY()) <= 1) {
        count++;
      }
    }
    return count;
  }

  /**
   * Bounds are inclusive. Example: for a chunk spanning x 0..15, radius 3 accepts anchor x from 3
   * to 12.
   */
  private static boolean fitsInChunk(ChunkPos chunkPos, BlockPos anchor, int radius) {
    return anchor.getX() - radius >= chunkPos.getMinBlockX()
        && anchor.getX() + radius <= chunkPos.getMaxBlockX()
        && anchor.getZ() - radius >= chunkPos.getMinBlockZ()
        && anchor.getZ() + radius <= chunkPos.getMaxBlockZ();
  }

  /**
   * Writes at the anchor's own height and skips canOverwrite, so it replaces any block there
   * inside the chunk.
   */
  private static void setFloor(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, int dx, int dz, BlockState state) {
    BlockPos pos = at(anchor, dx, dz);
    if (!contains(chunkPos, pos)) {
      return;
    }
    // UPDATE_CLIENTS sends the change to clients without notifying neighbouring blocks.
    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
  }

  /**
   * dy is counted upward from the anchor, so dy = 1 is the first layer above the floor.
   */
  private static void setAbove(WorldGenLevel level, ChunkPos chunkPos, BlockPos anchor, int dx, int dz, int dy, BlockState state) {
    BlockPos pos = at(anchor, dx, dz).above(dy);
    if (!contains(chunkPos, pos) || !canOverwrite(level, pos)) {
      return;
    }
    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
  }

  /**
   * Besides air and replaceable states, the list lets ruin pieces replace the mod's ground plants
   * and the ruins' own decorations (carpet, fallen fruit, cobweb). Structural blocks placed
   * earlier in a layout are not on it, so they keep their cells.
   */
  private static boolean canOverwrite(WorldGenLevel level, BlockPos pos) {
    BlockState state = level.getBlockState(pos);
    return state.isAir()
        || state.canBeReplaced()
        || state.is(ModBlocks.VOID_SPROUTS)
        || state.is(ModBlocks.VOID_GRASS)
        || state.is(ModBlocks.VOID_FERN)
        || state.is(ModBlocks.VOID_ROOTS)
        || state.is(ModBlocks.VOID_CHORUS_GROWTH)
        || state.is(ModBlocks.VOID_END_MOSS_CARPET)
        || state.is(ModBlocks.VOID_FALLEN_FRUIT)
        || state.is(ModBlocks.VOID_CHORUS_SAPLING)
        || state.is(Blocks.COBWEB)
        || state.is(Blocks.CHORUS_PLANT)
        || state.is(Blocks.CHORUS_FLOWER);
  }

  /**
   * Horizontal offset only; height is added separately through above(dy).
   */
  private static BlockPos at(BlockPos anchor, int dx, int dz) {
    return anchor.offset(dx, 0, dz);
  }

  /**
   * Unlike fitsInChunk, this tests one position with inclusive chunk bounds and no margin.
   */
  private static boolean contains(ChunkPos chunkPos, BlockPos pos) {
    return pos.getX() >= chunkPos.getMinBlockX()
        && pos.getX() <= chunkPos.getMaxBlockX()
        && pos.getZ() >= chunkPos.getMinBlockZ()
        && pos.getZ() <= chunkPos.getMaxBlockZ();
  }
}
