/*
 * Decides where End void chorus areas lie by splitting the quart grid into square cells of
 * CELL_QUARTS and hashing each cell's coordinates into an on/off flag, a disk center and a radius.
 * Each point is tested against the disks of the 3x3 cells around it. The membership, edge distance
 * and chunk tests all rebuild the same disks from hash. The layout therefore depends only on
 * coordinates and constants, and no state is kept between calls. The two finders scan a wider
 * square of cells, pick a reachable point in each active disk, and leave out the dragon island
 * around the origin.
 */
package com.telmeza.worldgen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;

/**
 * Sparse circular void chorus areas, at most one per cell of {@link #CELL_QUARTS} quarts.
 */
public final class EndVoidChorusPlacement {

    /**
     * Mixing constants fed to hash; changing any of them moves every area.
     */
    private static final long HASH_A = 0x9E3779B97F4A7C15L;
    private static final long HASH_B = 0xC13FA9A902A6328FL;
    private static final long VOID_SALT = 0xB01DC40F05DEAD01L;

    /**
     * 320 quarts is 1280 blocks per cell side.
     */
    public static final int CELL_QUARTS = 320;
    /**
     * Compared with the hash's low byte, so values 0 to 120 pass: 121 of 256, about 47% of cells
     * outside ring 1.
     */
    private static final int ACTIVE_THRESHOLD = 120;

    private EndVoidChorusPlacement() {}

    public static boolean isVoidChorusQuart(int quartX, int quartZ) {
        // floorDiv keeps negative coordinates in the right cell: quart -1 is in cell -1, not cell
        // 0.
        int originCellX = Math.floorDiv(quartX, CELL_QUARTS);
        int originCellZ = Math.floorDiv(quartZ, CELL_QUARTS);
        // A disk's center sits at least 80 quarts inside its cell and its radius is at most 127,
        // so it reaches at most 47 quarts into a neighbor. The 3x3 block around the origin cell
        // therefore covers every disk that can contain this quart.
        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                int cellX = originCellX + ox;
                int cellZ = originCellZ + oz;
                long hash = hash(cellX, cellZ);
                if (!cellIsActive(cellX, cellZ, hash)) {
                    continue;
                }
                int centerX = cellCenterQuartX(cellX, hash);
                int centerZ = cellCenterQuartZ(cellZ, hash);
                int radius = radiusQuarts(hash);
                int dx = quartX - centerX;
                int dz = quartZ - centerZ;
                // Inclusive squared test; dx and dz span less than two cells, so the squares stay
                // far below int overflow.
                if (dx * dx + dz * dz <= radius * radius) {
                    return true;
                }
            }
        }
        return false;
    }

    public static double signedEdgeDistanceBlocks(int blockX, int blockZ) {
        // The arithmetic shift floors, so block -1 maps to quart -1.
        int quartX = blockX >> 2;
        int quartZ = blockZ >> 2;
        int originCellX = Math.floorDiv(quartX, CELL_QUARTS);
        int originCellZ = Math.floorDiv(quartZ, CELL_QUARTS);
        // Stays negative infinity when none of the nine cells is active, meaning no area is near.
        double best = Double.NEGATIVE_INFINITY;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int cellX = originCellX + dx;
                int cellZ = originCellZ + dz;
                long cellHash = hash(cellX, cellZ);
                if (!cellIsActive(cellX, cellZ, cellHash)) {
                    continue;
                }
                // Quart index times 4 plus 2 is that quart's center in blocks; for example, quart
                // 750 becomes block 3002.
                double centerX = (cellCenterQuartX(cellX, cellHash) << 2) + 2.0;
                double centerZ = (cellCenterQuartZ(cellZ, cellHash) << 2) + 2.0;
                double radiusBlocks = radiusQuarts(cellHash) * 4.0;
                double dist = Math.hypot(blockX - centerX, blockZ - centerZ);
                // Positive inside a disk, zero on its rim, negative outside. The maximum over
                // cells keeps the disk the point is deepest in, or, outside all of them, the one
                // whose edge is nearest.
                best = Math.max(best, radiusBlocks - dist);
            }
        }
        return best;
    }

    private static boolean cellIsActive(int cellX, int cellZ, long hash) {
        // Chebyshev ring of the cell around cell 0,0. The eight cells of ring 1 are always active,
        // so areas always exist near the origin. The origin cell and farther rings go by the hash.
        int ring = Math.max(Math.abs(cellX), Math.abs(cellZ));
        if (ring == 1) {
            return true;
        }
        return (hash & 0xFF) <= ACTIVE_THRESHOLD;
    }

    public static boolean isDragonIslandQuart(int quartX, int quartZ) {
        // Four quarts make a chunk, so this yields chunk coordinates; 64 chunks is 1024 blocks
        // from the origin, squared in long.
        int chunkX = quartX >> 2;
        int chunkZ = quartZ >> 2;
        return (long) chunkX * chunkX + (long) chunkZ * chunkZ <= 64L * 64L;
    }

    /** Nearest painted block center to {@code blockX, blockZ}. */
    public static BlockPos findNearestPaintedBlock(int blockX, int blockZ, int maxCellRadius) {
        // Scans (2 * maxCellRadius + 1) squared cells and keeps the strictly closest sample, so
        // the first of equal distances wins. It returns null when no cell yields a sample or
        // maxCellRadius is negative, and the position always has y 0.
        int originCellX = Math.floorDiv(blockX >> 2, CELL_QUARTS);
        int originCellZ = Math.floorDiv(blockZ >> 2, CELL_QUARTS);
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;

        for (int dx = -maxCellRadius; dx <= maxCellRadius; dx++) {
            for (int dz = -maxCellRadius; dz <= maxCellRadius; dz++) {
                int cellX = originCellX + dx;
                int cellZ = originCellZ + dz;
                long hash = hash(cellX, cellZ);
                if (!cellIsActive(cellX, cellZ, hash)) {
                    continue;
                }
                int centerQuartX = cellCenterQuartX(cellX, hash);
                int centerQuartZ = cellCenterQuartZ(cellZ, hash);
                int radius = radiusQuarts(hash);
                int[] sample = paintedSampleQuart(centerQuartX, centerQuartZ, radius);
                if (sample == null) {
                    continue;
                }
                int sx = (sample[0] << 2) + 2;
                int sz = (sample[1] << 2) + 2;
                // Squared in long, since block offsets across many cells can overflow int when
                // squared.
                long dist = (long) (sx - blockX) * (sx - blockX) + (long) (sz - blockZ) * (sz - blockZ);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new BlockPos(sx, 0, sz);
                }
            }
        }
        return best;
    }

    /** Nearest void chorus quart outside the dragon island, searching active cells nearest first. */
    public static BlockPos findNearestIslandQuart(int blockX, int blockZ, int maxCellRadius, BiFunction<Integer, Integer, Holder<Biome>> sampler) {
        // Cells are ranked by the distance to their disk center and probed in that order. The
        // first cell with any hit is returned, which is not always the closest hit overall; null
        // if no active cell's probes find the biome.
        int originCellX = Math.floorDiv(blockX >> 2, CELL_QUARTS);
        int originCellZ = Math.floorDiv(blockZ >> 2, CELL_QUARTS);
        record Candidate(int cellX, int cellZ, long dist) {}
        List<Candidate> cells = new ArrayList<>();
        for (int dx = -maxCellRadius; dx <= maxCellRadius; dx++) {
            for (int dz = -maxCellRadius; dz <= maxCellRadius; dz++) {
                int cellX = originCellX + dx;
                int cellZ = originCellZ + dz;
                long hash = hash(cellX, cellZ);
                if (!cellIsActive(cellX, cellZ, hash)) {
                    continue;
                }
                int cx = (cellCenterQuartX(cellX, hash) << 2) + 2;
                int cz = (cellCenterQuartZ(cellZ, hash) << 2) + 2;
                long dist = (long) (cx - blockX) * (cx - blockX) + (long) (cz - blockZ) * (cz - blockZ);
                cells.add(new Candidate(cellX, cellZ, dist));
            }
        }
        // List.sort is stable, so cells at equal distance keep their scan order.
        cells.sort(Comparator.comparingLong(Candidate::dist));
        for (Candidate cell : cells) {
            // The hash is recomputed rather than stored in Candidate; being deterministic, it
            // gives the same disk.
            long hash = hash(cell.cellX(), cell.cellZ());
            int centerQuartX = cellCenterQuartX(cell.cellX(), hash);
            int centerQuartZ = cellCenterQuartZ(cell.cellZ(), hash);
            int radius = radiusQuarts(hash);
            BlockPos hit = sampleIslandInDisk(centerQuartX, centerQuartZ, radius, sampler);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static BlockPos sampleIslandInDisk(int centerQuartX, int centerQuartZ, int radius, BiFunction<Integer, Integer, Holder<Biome>> sampler) {
        // The center is tried first, then rings every 8 quarts outward in eight 45-degree
        // directions. A radius of 96 to 127 gives 12 to 15 rings, so there are at most 121 probes.
        BlockPos center = tryIsland(centerQuartX, centerQuartZ, centerQuartX, centerQuartZ, radius, sampler);
        if (center != null) {
            return center;
        }
        for (int step = 8; step <= radius; step += 8) {
            for (int angle = 0; angle < 8; angle++) {
                double rad = angle * Math.PI / 4.0;
                // Rounding can put a diagonal probe just past the rim: at step 96, 67.88 rounds to
                // 68, and 68² + 68² exceeds 96². tryIsland rejects such probes.
                int qx = centerQuartX + (int) Math.round(Math.cos(rad) * step);
                int qz = centerQuartZ + (int) Math.round(Math.sin(rad) * step);
                BlockPos hit = tryIsland(centerQuartX, centerQuartZ, qx, qz, radius, sampler);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static BlockPos tryIsland(int centerQuartX, int centerQuartZ, int qx, int qz, int radius, BiFunction<Integer, Integer, Holder<Biome>> sampler) {
        // Disk bounds and the dragon island are checked before the sampler, so excluded quarts
        // never reach it.
        int dx = qx - centerQuartX;
        int dz = qz - centerQuartZ;
        if (dx * dx + dz * dz > radius * radius) {
            return null;
        }
        if (isDragonIslandQuart(qx, qz)) {
            return null;
        }
        Holder<Biome> biome = sampler.apply(qx, qz);
        if (!ModBiomes.isVoidChorus(biome)) {
            return null;
        }
        // Block center of the quart, at y 0.
        return new BlockPos((qx << 2) + 2, 0, (qz << 2) + 2);
    }

    private static int[] paintedSampleQuart(int centerQuartX, int centerQuartZ, int radius) {
        // A center outside the dragon island is used as is.
        if (!isDragonIslandQuart(centerQuartX, centerQuartZ)) {
            return new int[] { centerQuartX, centerQuartZ };
        }
        // Otherwise the walk heads away from the origin along the center's direction; a center
        // within one quart of the origin falls back to +X.
        double len = Math.hypot(centerQuartX, centerQuartZ);
        double nx = len < 1 ? 1 : centerQuartX / len;
        double nz = len < 1 ? 0 : centerQuartZ / len;
        // Steps 4 quarts at a time until leaving the disk, returning the first quart outside the
        // island that lies in any void chorus disk, else null. With the island edge near 256
        // quarts and radii at most 127, a center less than about 129 quarts from the origin gets
        // null.
        for (int step = 4; step <= radius; step += 4) {
            int qx = (int) Math.round(centerQuartX + nx * step);
            int qz = (int) Math.round(centerQuartZ + nz * step);
            int dx = qx - centerQuartX;
            int dz = qz - centerQuartZ;
            if (dx * dx + dz * dz > radius * radius) {
                break;
            }
            if (!isDragonIslandQuart(qx, qz) && isVoidChorusQuart(qx, qz)) {
                return new int[] { qx, qz };
            }
        }
        return null;
    }

    public static boolean chunkIntersectsVoidChorus(ChunkPos chunkPos) {
        // A 16-block chunk spans 4 by 4 quarts; the loop stops at the first hit, and each test
        // hashes nine cells.
        int minQuartX = chunkPos.getMinBlockX() >> 2;
        int minQuartZ = chunkPos.getMinBlockZ() >> 2;
        int maxQuartX = chunkPos.getMaxBlockX() >> 2;
        int maxQuartZ = chunkPos.getMaxBlockZ() >> 2;
        for (int qx = minQuartX; qx <= maxQuartX; qx++) {
            for (int qz = minQuartZ; qz <= maxQuartZ; qz++) {
                if (isVoidChorusQuart(qx, qz)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int radiusQuarts(long hash) {
        // Bits 40 to 44 add 0 to 31, so radii run from 96 to 127 quarts; for example, 20 gives 116
        // quarts, or 464 blocks.
        return 96 + (int) ((hash >>> 40) & 31L);
    }

    private static int cellCenterQuartX(int cellX, long hash) {
        // radiusQuarts(0) is 96, so margin is 80 and span is 160, which keeps the center 80 to 239
        // quarts into the cell. For example, cell 2 with a remainder of 30 gives 640 + 80 + 30 =
        // 750.
        int margin = Math.max(12, radiusQuarts(0) - 16);
        int span = Math.max(1, CELL_QUARTS - margin * 2);
        return cellX * CELL_QUARTS + margin + (int) ((hash >>> 8) % span);
    }

    private static int cellCenterQuartZ(int cellZ, long hash) {
        int margin = Math.max(12, radiusQuarts(0) - 16);
        int span = Math.max(1, CELL_QUARTS - margin * 2);
        // Same as X but from the bits above 24; the unsigned shift keeps the remainder
        // non-negative.
        return cellZ * CELL_QUARTS + margin + (int) ((hash >>> 24) % span);
    }

    private static long hash(int cellX, int cellZ) {
        // The result depends only on the cell and the constants. The shift-and-multiply rounds
        // spread the input bits across all 64 output bits, which callers slice into separate
        // fields.
        long x = (long) cellX * HASH_A;
        long z = (long) cellZ * HASH_B;
        long h = x ^ Long.rotateLeft(z, 31) ^ VOID_SALT;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        return h;
    }
}
