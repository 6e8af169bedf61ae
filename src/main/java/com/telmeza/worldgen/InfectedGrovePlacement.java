/*
 * Decides from cell coordinates alone where three kinds of infected patch lie on the quart grid of
 * 4-block columns: small groves, larger woods and rare cores. Each kind splits the world into
 * square cells of its own size. A salted hash of each cell decides whether the cell is active,
 * where its disk centre sits and how wide the disk is. Point queries test the one cell that holds
 * a quart. Chunk queries either scan the chunk's quarts or pick the single chunk that holds a
 * centre. The biome key follows the strongest kind present: core, then woods, then grove.
 */
package com.telmeza.worldgen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

public final class InfectedGrovePlacement {
    /**
     * Cell side in quarts; a grove cell is 64 quarts, which is 256 blocks.
     */
    public static final int GROVE_CELL_QUARTS = 64;
    /**
     * A cell is active when the low byte of its hash is at most this value, so 51 of 256 byte
     * values pass, about one grove cell in five.
     */
    private static final int GROVE_ACTIVE_THRESHOLD = 50;
    public static final int WOODS_CELL_QUARTS = 320;
    /**
     * 37 of 256 byte values pass, roughly one woods cell in seven.
     */
    private static final int WOODS_ACTIVE_THRESHOLD = 36;
    public static final int CORE_CELL_QUARTS = 640;
    /**
     * Only 9 of 256 byte values pass, so about one core cell in twenty-eight is active.
     */
    private static final int CORE_ACTIVE_THRESHOLD = 8;
    private static final long HASH_A = -7046029254386353131L;
    private static final long HASH_B = -4521708957497675121L;
    /**
     * These salts keep a cell's woods and core hashes apart from its grove hash, which uses a salt
     * of zero.
     */
    private static final long WOODS_SALT = -6510615555426900571L;
    private static final long CORE_SALT = 6655295901103053916L;
    public static final int CORE_HEART_PAD_BLOCKS = 16;

    public enum Kind {
        NONE,
        GROVE,
        WOODS,
        CORE
    }

    private InfectedGrovePlacement() {
    }

    /**
     * Kinds are tested from largest to smallest, so a quart covered by several disks reports core
     * first, then woods, then grove.
     */
    public static Kind infectedKindAt(int quartX, int quartZ) {
        if (isInfectedCoreQuart(quartX, quartZ))
            return Kind.CORE;
        if (isInfectedWoodsQuart(quartX, quartZ))
            return Kind.WOODS;
        if (isInfectedGroveQuart(quartX, quartZ))
            return Kind.GROVE;
        return Kind.NONE;
    }

    public static boolean isAnyInfectedQuart(int quartX, int quartZ) {
        return infectedKindAt(quartX, quartZ) != Kind.NONE;
    }

    public static boolean isInfectedGroveQuart(int quartX, int quartZ) {
        return isActiveDisk(quartX, quartZ, GROVE_CELL_QUARTS, GROVE_ACTIVE_THRESHOLD, 0L, Kind.GROVE);
    }

    public static boolean isInfectedWoodsQuart(int quartX, int quartZ) {
        return isActiveDisk(quartX, quartZ, WOODS_CELL_QUARTS, WOODS_ACTIVE_THRESHOLD, WOODS_SALT, Kind.WOODS);
    }

    public static boolean isInfectedCoreQuart(int quartX, int quartZ) {
        return isActiveDisk(quartX, quartZ, CORE_CELL_QUARTS, CORE_ACTIVE_THRESHOLD, CORE_SALT, Kind.CORE);
    }

    public static boolean chunkIntersectsInfected(ChunkPos chunkPos) {
        return chunkIntersects(chunkPos, true, true, true);
    }

    @Deprecated
    public static boolean chunkIntersectsInfectedGrove(ChunkPos chunkPos) {
        return chunkIntersectsInfected(chunkPos);
    }

    public static boolean chunkIntersectsGrove(ChunkPos chunkPos) {
        return chunkIntersects(chunkPos, true, false, false);
    }

    public static boolean chunkIntersectsWoods(ChunkPos chunkPos) {
        return chunkIntersects(chunkPos, false, true, false);
    }

    public static boolean chunkIntersectsCore(ChunkPos chunkPos) {
        return chunkIntersects(chunkPos, false, false, true);
    }

    /**
     * Core patch world center owned by {@code chunkPos}, or {@code null}.
     */
    public static @Nullable BlockPos coreCenterInChunk(ChunkPos chunkPos) {
        return centerOriginInChunk(chunkPos, CORE_CELL_QUARTS, CORE_ACTIVE_THRESHOLD, CORE_SALT, Kind.CORE);
    }

    /**
     * Woods patch world center owned by {@code chunkPos}, or {@code null}.
     */
    public static @Nullable BlockPos woodsCenterInChunk(ChunkPos chunkPos) {
        return centerOriginInChunk(chunkPos, WOODS_CELL_QUARTS, WOODS_ACTIVE_THRESHOLD, WOODS_SALT, Kind.WOODS);
    }

    /**
     * Village origin for {@code chunkPos}. Prefers a woods center that does not
     * lie inside a core; otherwise falls back to a point on the core's fringe.
     */
    public static @Nullable BlockPos infectedVillageOriginInChunk(ChunkPos chunkPos) {
        // The woods centre is turned back into its quart to test for a covering core; a woods
        // centre inside a core is dropped in favour of the core fringe point.
        BlockPos woods = woodsCenterInChunk(chunkPos);
        if (woods != null && !isInfectedCoreQuart(woods.getX() >> 2, woods.getZ() >> 2))
            return woods;
        return coreVillageOriginInChunk(chunkPos);
    }

    /**
     * Core-derived village origin: a point at a hash-chosen angle and distance
     * from the core heart, if it stays inside the core and falls in this chunk.
     */
    private static @Nullable BlockPos coreVillageOriginInChunk(ChunkPos chunkPos) {
        int chunkMinQuartX = chunkPos.getMinBlockX() >> 2;
        int chunkMinQuartZ = chunkPos.getMinBlockZ() >> 2;
        // This is the same owner-cell choice as centerOriginInChunk: the cell comes from the
        // chunk's sample quart, two quarts in from its minimum corner.
        int cx = Math.floorDiv(chunkMinQuartX + 2, CORE_CELL_QUARTS);
        int cz = Math.floorDiv(chunkMinQuartZ + 2, CORE_CELL_QUARTS);
        long hash = hash(cx, cz, CORE_SALT);
        if ((hash & 0xFFL) > CORE_ACTIVE_THRESHOLD)
            return null;
        int centerQuartX = cellCenterQuartX(cx, hash, CORE_CELL_QUARTS);
        int centerQuartZ = cellCenterQuartZ(cz, hash, CORE_CELL_QUARTS);
        int radius = coreRadiusQuarts(hash);
        // World coordinate (blocks) for the core centre, same +2 quart-to-block
        // convention as CoreDisk.centerX/centerZ.
        int heartX = (centerQuartX << 2) + 2;
        int heartZ = (centerQuartZ << 2) + 2;
        // Bits 16 to 23 pick one of 256 evenly spaced angles; for example, a byte of 64 gives a
        // quarter turn, which puts the point straight along +Z from the heart.
        double ang = (((hash >>> 16) & 0xFF) / 256.0) * Math.PI * 2.0;
        // The distance from the heart is 96 to 127 blocks, taken from the five bits at 32.
        int dist = 96 + (int) ((hash >>> 32) & 31L);
        int vx = heartX + (int) Math.round(Math.cos(ang) * dist);
        int vz = heartZ + (int) Math.round(Math.sin(ang) * dist);
        int dxq = (vx >> 2) - centerQuartX;
        int dzq = (vz >> 2) - centerQuartZ;
        if (dxq * dxq + dzq * dzq > radius * radius)
            return null;
        // Only the chunk that contains the point returns it, so an active core yields at most one
        // fringe origin.
        if (ChunkPos.pack(vx >> 4, vz >> 4) != chunkPos.pack())
            return null;
        return new BlockPos(vx, 0, vz);
    }

    /** Patch centre in {@code chunkPos}, searched in order core, woods, grove. */
    public static BlockPos patchOriginInChunk(ChunkPos chunkPos) {
        // The result is null when no kind has its centre in this chunk.
        BlockPos core = coreCenterInChunk(chunkPos);
        if (core != null)
            return core;
        BlockPos woods = centerOriginInChunk(chunkPos, WOODS_CELL_QUARTS, WOODS_ACTIVE_THRESHOLD, WOODS_SALT, Kind.WOODS);
        if (woods != null)
            return woods;
        return centerOriginInChunk(chunkPos, GROVE_CELL_QUARTS, GROVE_ACTIVE_THRESHOLD, 0L, Kind.GROVE);
    }

    public static ResourceKey<Biome> biomeKeyAt(int quartX, int quartZ) {
        return switch (infectedKindAt(quartX, quartZ)) {
            // Quarts outside every disk map to null.
            case NONE -> null;
            case GROVE -> ModBiomes.INFECTED_GROVE;
            case WOODS -> ModBiomes.INFECTED_WOODS;
            case CORE -> ModBiomes.INFECTED_CORE;
        };
    }

    public static int groveRadiusQuarts(long hash) {
        // Bits 40 and 41 add 0 to 3, giving 5 to 8 quarts.
        return 5 + (int) ((hash >>> 40) & 3L);
    }

    public static int woodsRadiusQuarts(long hash) {
        // Five bits at 40 add 0 to 31, giving 96 to 127 quarts.
        return 96 + (int) ((hash >>> 40) & 31L);
    }

    public static int coreRadiusQuarts(long hash) {
        // The result is 160 to 191 quarts, taken from the same five bits as the woods radius but
        // out of the core-salted hash.
        return 160 + (int) ((hash >>> 40) & 31L);
    }

    /**
     * A core disk in block units: the centre is the middle block of the centre quart, the radius
     * is the quart radius times four, and hash is the cell hash it came from.
     */
    public record CoreDisk(int centerX, int centerZ, int radiusBlocks, long hash) {
        public int distanceSq(int x, int z) {
            int dx = x - centerX;
            int dz = z - centerZ;
            return dx * dx + dz * dz;
        }
    }

    public static @Nullable CoreDisk coreDiskAtBlock(int blockX, int blockZ) {
        return coreDiskAtQuart(blockX >> 2, blockZ >> 2);
    }

    /**
     * Works like isActiveDisk for cores but returns the disk itself; the result is null when the
     * cell is inactive or the quart lies outside the radius.
     */
    public static @Nullable CoreDisk coreDiskAtQuart(int quartX, int quartZ) {
        int cx = Math.floorDiv(quartX, CORE_CELL_QUARTS);
        int cz = Math.floorDiv(quartZ, CORE_CELL_QUARTS);
        long hash = hash(cx, cz, CORE_SALT);
        if ((hash & 0xFFL) > CORE_ACTIVE_THRESHOLD)
            return null;
        int centerQuartX = cellCenterQuartX(cx, hash, CORE_CELL_QUARTS);
        int centerQuartZ = cellCenterQuartZ(cz, hash, CORE_CELL_QUARTS);
        int radiusQuarts = coreRadiusQuarts(hash);
        int dx = quartX - centerQuartX;
        int dz = quartZ - centerQuartZ;
        if (dx * dx + dz * dz > radiusQuarts * radiusQuarts)
            return null;
        // For example, a centre quart of 100 becomes block 402, and a radius of 170 quarts becomes
        // 680 blocks.
        return new CoreDisk((centerQuartX << 2) + 2, (centerQuartZ << 2) + 2, radiusQuarts << 2, hash);
    }

    public static boolean isNearCoreHeart(int blockX, int blockZ, int padBlocks) {
        CoreDisk disk = coreDiskAtBlock(blockX, blockZ);
        // Only blocks inside a core disk can pass; the distance is measured from the quart-rounded
        // centre to the exact block.
        return disk != null && disk.distanceSq(blockX, blockZ) <= padBlocks * padBlocks;
    }

    /**
     * A chunk spans 16 blocks, so this checks four quarts per axis, sixteen in all, and returns on
     * the first hit.
     */
    private static boolean chunkIntersects(ChunkPos chunkPos, boolean grove, boolean woods, boolean core) {
        int minQuartX = chunkPos.getMinBlockX() >> 2;
        int minQuartZ = chunkPos.getMinBlockZ() >> 2;
        int maxQuartX = chunkPos.getMaxBlockX() >> 2;
        int maxQuartZ = chunkPos.getMaxBlockZ() >> 2;
        for (int qx = minQuartX; qx <= maxQuartX; qx++) {
            for (int qz = minQuartZ; qz <= maxQuartZ; qz++) {
                if (core && isInfectedCoreQuart(qx, qz))
                    return true;
                if (woods && isInfectedWoodsQuart(qx, qz))
                    return true;
                if (grove && isInfectedGroveQuart(qx, qz))
                    return true;
            }
        }
        return false;
    }

    private static boolean isActiveDisk(int quartX, int quartZ, int cellQuarts, int activeThreshold, long salt,
            Kind kind) {
        // Only the cell that holds the quart is consulted, so a woods or core disk that reaches
        // past its cell edge is cut off there. For example, grove quart (70, 10) lies in cell (1,
        // 0); with centre (100, 40) and radius 6, dx is -30, so the quart is outside.
        int cx = Math.floorDiv(quartX, cellQuarts);
        int cz = Math.floorDiv(quartZ, cellQuarts);
        long hash = hash(cx, cz, salt);
        if ((hash & 0xFFL) > activeThreshold)
            return false;
        int centerX = cellCenterQuartX(cx, hash, cellQuarts);
        int centerZ = cellCenterQuartZ(cz, hash, cellQuarts);
        int radius = switch (kind) {
            case NONE -> 0;
            case GROVE -> groveRadiusQuarts(hash);
            case WOODS -> woodsRadiusQuarts(hash);
            case CORE -> coreRadiusQuarts(hash);
        };
        int dx = quartX - centerX;
        int dz = quartZ - centerZ;
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Finds the disk that owns this chunk's sample quart and returns its centre only when the
     * centre block falls in this chunk. A centre sits at least 12 quarts inside its cell, and the
     * radius is at least 5, so each active disk is reported by exactly one chunk.
     */
    private static BlockPos centerOriginInChunk(ChunkPos chunkPos, int cellQuarts, int activeThreshold, long salt,
            Kind kind) {
        int chunkMinQuartX = chunkPos.getMinBlockX() >> 2;
        int chunkMinQuartZ = chunkPos.getMinBlockZ() >> 2;
        // Adding 2 selects the chunk's third quart on each axis as the sample; for example, chunk
        // (3, -1) has minimum blocks (48, -16), quarts (12, -4) and sample quart (14, -2).
        int cx = Math.floorDiv(chunkMinQuartX + 2, cellQuarts);
        int cz = Math.floorDiv(chunkMinQuartZ + 2, cellQuarts);
        long hash = hash(cx, cz, salt);
        if ((hash & 0xFFL) > activeThreshold)
            return null;

        int centerQuartX = cellCenterQuartX(cx, hash, cellQuarts);
        int centerQuartZ = cellCenterQuartZ(cz, hash, cellQuarts);
        int radius = switch (kind) {
            case NONE -> 0;
            case GROVE -> groveRadiusQuarts(hash);
            case WOODS -> woodsRadiusQuarts(hash);
            case CORE -> coreRadiusQuarts(hash);
        };

        int sampleQx = chunkMinQuartX + 2;
        int sampleQz = chunkMinQuartZ + 2;
        int dx = sampleQx - centerQuartX;
        int dz = sampleQz - centerQuartZ;
        if (dx * dx + dz * dz > radius * radius)
            return null;

        int centerBlockX = (centerQuartX << 2) + 2;
        int centerBlockZ = (centerQuartZ << 2) + 2;
        // Packed chunk coordinates are compared to test whether the centre block belongs to this
        // chunk.
        if (ChunkPos.pack(centerBlockX >> 4, centerBlockZ >> 4) != chunkPos.pack())
            return null;

        return new BlockPos(centerBlockX, 0, centerBlockZ);
    }

    public static @Nullable BlockPos findNearestCoreCenter(int blockX, int blockZ, int maxCellRadius) {
        List<BlockPos> cores = findCoreCentersSorted(blockX, blockZ, maxCellRadius);
        // Takes the closest entry of the same cell scan; the result is null when no scanned cell
        // holds an active core.
        return cores.isEmpty() ? null : cores.get(0);
    }

    public static List<BlockPos> findCoreCentersSorted(int blockX, int blockZ, int maxCellRadius) {
        int quartX = blockX >> 2;
        int quartZ = blockZ >> 2;
        int originCellX = Math.floorDiv(quartX, CORE_CELL_QUARTS);
        int originCellZ = Math.floorDiv(quartZ, CORE_CELL_QUARTS);
        record Hit(BlockPos pos, long dist) {}
        List<Hit> hits = new ArrayList<>();
        // Scans (2 * maxCellRadius + 1) squared core cells around the block's cell, for example 9
        // cells for a radius of 1; a negative radius gives an empty list. Squared distances are
        // kept in long so that far cells do not overflow int.
        for (int dx = -maxCellRadius; dx <= maxCellRadius; dx++) {
            for (int dz = -maxCellRadius; dz <= maxCellRadius; dz++) {
                int cx = originCellX + dx;
                int cz = originCellZ + dz;
                long hash = hash(cx, cz, CORE_SALT);
                if ((hash & 0xFFL) > CORE_ACTIVE_THRESHOLD)
                    continue;
                int centerQuartX = cellCenterQuartX(cx, hash, CORE_CELL_QUARTS);
                int centerQuartZ = cellCenterQuartZ(cz, hash, CORE_CELL_QUARTS);
                int centerBlockX = (centerQuartX << 2) + 2;
                int centerBlockZ = (centerQuartZ << 2) + 2;
                long dist = (long) (centerBlockX - blockX) * (centerBlockX - blockX)
                        + (long) (centerBlockZ - blockZ) * (centerBlockZ - blockZ);
                hits.add(new Hit(new BlockPos(centerBlockX, 0, centerBlockZ), dist));
            }
        }
        // List.sort is stable, so equal distances keep scan order, dx-major then dz.
        hits.sort(Comparator.comparingLong(Hit::dist));
        List<BlockPos> result = new ArrayList<>(hits.size());
        for (Hit hit : hits)
            result.add(hit.pos());
        return result;
    }

    private static int cellCenterQuartX(int cx, long hash, int cellQuarts) {
        // Keeps the centre at least margin quarts from each cell edge; for 64-quart cells the
        // margin is 16 and the span 32, so X lands 16 to 47 quarts into the cell. The unsigned
        // shift leaves a non-negative value, so the remainder is non-negative too.
        int margin = Math.max(12, cellQuarts / 4);
        int span = Math.max(1, cellQuarts - margin * 2);
        return cx * cellQuarts + margin + (int) ((hash >>> 8) % span);
    }

    private static int cellCenterQuartZ(int cz, long hash, int cellQuarts) {
        int margin = Math.max(12, cellQuarts / 4);
        int span = Math.max(1, cellQuarts - margin * 2);
        // Uses the same rule as X but with the hash shifted by 24 instead of 8, so the two axes
        // get different offsets.
        return cz * cellQuarts + margin + (int) ((hash >>> 24) % span);
    }

    private static long hash(int cx, int cz, long salt) {
        // Mixes cell coordinates and salt with multiplies, a rotation and xor-shift rounds, so
        // neighbouring cells get unrelated values; the output depends only on (cx, cz, salt),
        // which makes every placement query repeatable.
        long x = cx * HASH_A;
        long z = cz * HASH_B;
        long h = x ^ Long.rotateLeft(z, 31) ^ salt;
        h ^= h >>> 33;
        h *= -49064778989728563L;
        h ^= h >>> 33;
        h *= -4265267296055464877L;
        h ^= h >>> 33;
        return h;
    }
}
