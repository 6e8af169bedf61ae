/*
 * Places compact outposts and nests inside vanilla structure pieces, with each placer run per
 * piece and per chunk being generated. The quarantine and annex placers share the same steps:
 * derive an anchor from the piece box with cornerWalkway, return early when the anchor's footprint
 * misses the chunk box, skip when a hive from an earlier pass is already at the anchor, and
 * otherwise hand off to CompactOutpostGen. The void nest placer instead scans the piece for an
 * existing void hive and, failing that, searches the upper interior for one floor spot.
 * isShipPiece is a size test that callers can apply to a piece box before placing a nest.
 */
package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Attaches compact Parasitic Bees outposts and nests to vanilla structure pieces.
 */
public final class VanillaOutpostAttachments {
    /**
     * Half-width of the outpost footprint: footprint boxes span origin ±3 on X and Z, which is 7
     * blocks.
     */
    private static final int HALF = 3;

    private VanillaOutpostAttachments() {}

    public static void placeNetherQuarantine(WorldGenLevel level, BoundingBox pieceBox, BoundingBox chunkBox, RandomSource random) {
        BlockPos origin = cornerWalkway(pieceBox);
        if (!footprintIntersects(origin, chunkBox)) {
            return;
        }
        // Hive markers sit one block west and east of the anchor; each counts only when its block
        // lies inside the chunk box, so a marker in a neighbouring chunk cannot block this chunk's
        // pass.
        BlockPos crimsonPos = origin.offset(-1, 0, 0);
        BlockPos warpedPos = origin.offset(1, 0, 0);
        boolean crimson = chunkBox.isInside(crimsonPos) && level.getBlockState(crimsonPos).is(ModBlocks.CRIMSON_HIVE);
        boolean warped = chunkBox.isInside(warpedPos) && level.getBlockState(warpedPos).is(ModBlocks.WARPED_HIVE);
        if (crimson || warped) {
            return;
        }
        CompactOutpostGen.generateNetherQuarantine(level, origin, random, chunkBox);
    }

    public static void placeEndResearchAnnex(WorldGenLevel level, BoundingBox pieceBox, BoundingBox chunkBox, RandomSource random) {
        BlockPos origin = cornerWalkway(pieceBox);
        if (!footprintIntersects(origin, chunkBox)) {
            return;
        }
        if (chunkBox.isInside(origin) && level.getBlockState(origin).is(ModBlocks.VOID_HIVE)) {
            return;
        }
        CompactOutpostGen.generateEndResearchAnnex(level, origin, random, chunkBox);
    }

    public static void placeEndShipVoidNest(WorldGenLevel level, BoundingBox pieceBox, BoundingBox chunkBox, RandomSource random) {
        // Only the slice of the piece inside this chunk is searched, so a nest can be placed by
        // whichever chunk first finds a spot, and later chunks skip once hasVoidHiveInBox sees it.
        if (!pieceBox.intersects(chunkBox)) {
            return;
        }
        if (hasVoidHiveInBox(level, pieceBox, chunkBox)) {
            return;
        }
        // Integer midpoint of the piece height, e.g. minY 60 and maxY 80 give 70; only the upper
        // half, minus a 2-block margin at the top, is searched.
        int midY = pieceBox.minY() + (pieceBox.maxY() - pieceBox.minY()) / 2;
        // Horizontal bounds keep a 2-block margin inside the piece walls and are clipped to the
        // chunk box; an empty range (min above max) makes the loops run zero times.
        int minX = Math.max(pieceBox.minX() + 2, chunkBox.minX());
        int maxX = Math.min(pieceBox.maxX() - 2, chunkBox.maxX());
        int minZ = Math.max(pieceBox.minZ() + 2, chunkBox.minZ());
        int maxZ = Math.min(pieceBox.maxZ() - 2, chunkBox.maxZ());
        int minY = Math.max(midY, chunkBox.minY());
        int maxY = Math.min(pieceBox.maxY() - 2, chunkBox.maxY());
        // Scanning downward from the top finds the highest usable floor first; the first air or
        // replaceable block over a solid block gets the hive and ends the method.
        for (int y = maxY; y >= minY; y--) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    BlockState below = level.getBlockState(pos.below());
                    if ((state.isAir() || state.canBeReplaced()) && below.isSolid()) {
                        // Random fallback facing, kept only when every horizontal neighbour has a
                        // collision shape.
                        Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                        // Directions are tried in shuffled order, and the first one whose front
                        // block has no collision shape is used, so the hive opening faces open
                        // space.
                        for (Direction dir : Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new)) {
                            BlockPos inFront = pos.relative(dir);
                            if (level.getBlockState(inFront).getCollisionShape(level, inFront).isEmpty()) {
                                facing = dir;
                                break;
                            }
                        }
                        level.setBlock(pos, ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, facing), Block.UPDATE_ALL);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Size test on the inclusive block dimensions: e.g. 23×11 wide and 13 tall passes (23≥22,
     * 11≥10, 23>16, 13≥12), while 22×17 fails because 22 is not greater than 17+5.
     */
    public static boolean isShipPiece(BoundingBox box) {
        int width = box.maxX() - box.minX() + 1;
        int length = box.maxZ() - box.minZ() + 1;
        int height = box.maxY() - box.minY() + 1;
        int horizontal = Math.max(width, length);
        int shortSide = Math.min(width, length);
        return horizontal >= 22 && shortSide >= 10 && horizontal > shortSide + 5 && height >= 12;
    }

    /**
     * Scans every block of the intersection of the piece and chunk boxes; non-overlapping boxes
     * make a loop range empty and yield false.
     */
    private static boolean hasVoidHiveInBox(WorldGenLevel level, BoundingBox pieceBox, BoundingBox chunkBox) {
        for (int x = Math.max(pieceBox.minX(), chunkBox.minX()); x <= Math.min(pieceBox.maxX(), chunkBox.maxX()); x++) {
            for (int y = Math.max(pieceBox.minY(), chunkBox.minY()); y <= Math.min(pieceBox.maxY(), chunkBox.maxY()); y++) {
                for (int z = Math.max(pieceBox.minZ(), chunkBox.minZ()); z <= Math.min(pieceBox.maxZ(), chunkBox.maxZ()); z++) {
                    if (level.getBlockState(new BlockPos(x, y, z)).is(ModBlocks.VOID_HIVE)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Anchor one block above the piece floor, nominally 4 blocks in from the minimum X and Z
     * corner, clamped so the 7-wide footprint stays inside the piece; for a piece spanning X 0–5
     * the first clamp gives 2 and the second raises it to 3, so the lower bound wins when the
     * piece is too narrow.
     */
    private static BlockPos cornerWalkway(BoundingBox pieceBox) {
        int x = pieceBox.minX() + HALF + 1;
        int z = pieceBox.minZ() + HALF + 1;
        int y = pieceBox.minY() + 1;
        x = Math.min(x, pieceBox.maxX() - HALF);
        z = Math.min(z, pieceBox.maxZ() - HALF);
        x = Math.max(x, pieceBox.minX() + HALF);
        z = Math.max(z, pieceBox.minZ() + HALF);
        return new BlockPos(x, y, z);
    }

    /**
     * Footprint spans 2 blocks below the anchor to 5 above it, 8 blocks tall, plus ±HALF
     * horizontally.
     */
    private static boolean footprintIntersects(BlockPos origin, BoundingBox chunkBox) {
        BoundingBox footprint = new BoundingBox(
                origin.getX() - HALF,
                origin.getY() - 2,
                origin.getZ() - HALF,
                origin.getX() + HALF,
                origin.getY() + 5,
                origin.getZ() + HALF
        );
        return footprint.intersects(chunkBox);
    }
}
