package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Elevates the ocean floor inside the Infected Core overworld quarts into a coherent
 * land surface.
 *
 * <p>Columns flagged by {@link InfectedGrovePlacement#isInfectedCoreQuart} whose ocean
 * floor lies below sea level and that still hold water near the sea surface are filled
 * up to a deterministic heightfield ({@link #landSurfaceY}) just above sea level. Near
 * the edge of a core disk the surface tapers down toward the seabed, and each column
 * is capped by {@link ShoreCap} so it never rises steeply next to existing dry land.
 * Water left standing over the new surface is cleared and the top is covered with
 * infected grass and dirt.
 *
 * <p>The target height is a pure function of world XZ, so adjacent chunks agree on
 * their shared edge columns.
 */
public final class InfectedCoreLand {

    /** Seawater surface used when the level cannot be queried. */
    public static final int DEFAULT_SEA_LEVEL = 63;
    /**
     * Widest accepted rectangle span (max minus min), so up to 21 columns per axis. A 16-block
     * chunk has a span of 15 and passes.
     */
    private static final int MAX_RAISE_SPAN = 20;
    private static final int HEIGHT_SEED = 5369557;
    private static final int SOIL_DEPTH = 5;
    /** Inward distance (blocks) from a core disk's edge over which the surface tapers toward the seabed. */
    private static final int SHORE_TAPER_BLOCKS = 16;
    /**
     * "No cap" value for {@link ShoreCap}; kept well below {@code Integer.MAX_VALUE} so
     * adding distances to it cannot overflow.
     */
    private static final int NO_SHORE_CAP = Integer.MAX_VALUE / 4;
    /** Maximum number of water blocks cleared above a raised surface. */
    private static final int DRAIN_LIMIT = 8;

    private InfectedCoreLand() {}

    /** Sea level of {@code region}'s level, or {@link #DEFAULT_SEA_LEVEL} if unreadable. */
    public static int seaLevel(WorldGenLevel region) {
        try {
            return region.getLevel().getSeaLevel();
        } catch (RuntimeException ignored) { // level not fully bound: fall back to the standard line
            return DEFAULT_SEA_LEVEL;
        }
    }

    /**
     * The raised land-surface Y at world (x,z): a broad rolling heightfield plus finer
     * detail, both deterministic, centred one block above {@code seaLevel}.
     */
    public static int landSurfaceY(int x, int z, int seaLevel) {
        // The heightfield depends only on x and z and fixed seeds, so every chunk computes the
        // same height for a given column. Example at sea 63: broad 0.5 and fine -0.25 give
        // round(1.3 - 0.35) = 1, so the surface is at 65.
        float broad = HiveQueenDungeonGen.CaveNoise.fbm(x * 0.045f, 0.3f, z * 0.045f, HEIGHT_SEED);
        float fine = HiveQueenDungeonGen.CaveNoise.fbm(x * 0.11f, 0.7f, z * 0.11f, 5328843);
        return seaLevel + 1 + Math.round(broad * 2.6f + fine * 1.4f);
    }

    /**
     * True when the column's existing ocean floor sits BELOW the seawater surface, i.e.
     * there is real water to replace.
     */
    public static boolean columnNeedsLand(int oceanFloor, int seaLevel) {
        return oceanFloor < seaLevel;
    }

    /**
     * Land height at (x,z), eased down toward the seabed within {@link #SHORE_TAPER_BLOCKS}
     * of the edge of the core disk containing the column.
     */
    private static int shoreTargetY(int x, int z, int sea, int seabedTop) {
        int plain = landSurfaceY(x, z, sea);
        InfectedGrovePlacement.CoreDisk disk = InfectedGrovePlacement.coreDiskAtBlock(x, z);
        if (disk == null) {
            return plain;
        }
        // This is the distance inside the disk's rim. It is negative when the column lies outside
        // the radius, and the max below clamps that to the rim value.
        double inward = disk.radiusBlocks() - Math.hypot(x - disk.centerX(), z - disk.centerZ());
        if (inward >= SHORE_TAPER_BLOCKS) {
            return plain;
        }
        float t = (float) Math.max(0.0, inward) / SHORE_TAPER_BLOCKS;
        // Quadratic ease-out, so the surface climbs fast near the rim and flattens inland.
        // Example: plain 64, toe 50, t 0.5 gives eased 0.75 and 50 + round(10.5) = 61.
        float eased = 1.0f - (1.0f - t) * (1.0f - t);
        // The rim sits at least two blocks below sea level, or at the seabed if that is lower, so
        // the taper ends under water.
        int toe = Math.min(sea - 2, seabedTop);
        // The taper can only lower the surface, never lift it above the plain height.
        return Math.min(plain, toe + Math.round((plain - toe) * eased));
    }

    // ---- the raise ----------------------------------------------------------

    private static final class ShoreCap {
        private final int originX;
        private final int originZ;
        private final int width;
        private final int depth;
        private final int[] cap;

        private ShoreCap(int originX, int originZ, int width, int depth, int[] cap) {
            this.originX = originX;
            this.originZ = originZ;
            this.width = width;
            this.depth = depth;
            this.cap = cap;
        }

        /**
         * Per-column ceiling: every column whose floor is already at or above sea level
         * caps itself one block below that floor, and the cap rises by one block per
         * block of distance from such columns (two-pass chamfer along each axis), so
         * raised land slopes up gently next to existing dry land.
         */
        static ShoreCap build(WorldGenLevel region, int minX, int minZ, int maxX, int maxZ, int sea) {
            int originX = minX;
            int originZ = minZ;
            int width = maxX - minX + 1;
            int depth = maxZ - minZ + 1;
            int[] cap = new int[width * depth];
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < depth; j++) {
                    int floor = region.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, originX + i, originZ + j);
                    // The array is indexed as i * depth + j, with x as the outer axis. A dry
                    // column with floor 66 seeds a cap of 65.
                    cap[i * depth + j] = floor >= sea ? floor - 1 : NO_SHORE_CAP;
                }
            }
            // A forward and backward pass along z, then along x, gives each cell the minimum over
            // dry columns of (floor - 1 + Manhattan distance). One block from that column the cap
            // is 66, two blocks away it is 67. Only dry columns inside this rectangle contribute.
            for (int i = 0; i < width; i++) {
                int base = i * depth;
                for (int j = 1; j < depth; j++) {
                    cap[base + j] = Math.min(cap[base + j], cap[base + j - 1] + 1);
                }
                for (int j = depth - 2; j >= 0; j--) {
                    cap[base + j] = Math.min(cap[base + j], cap[base + j + 1] + 1);
                }
            }
            for (int j = 0; j < depth; j++) {
                for (int i = 1; i < width; i++) {
                    cap[i * depth + j] = Math.min(cap[i * depth + j], cap[(i - 1) * depth + j] + 1);
                }
                for (int i = width - 2; i >= 0; i--) {
                    cap[i * depth + j] = Math.min(cap[i * depth + j], cap[(i + 1) * depth + j] + 1);
                }
            }
            return new ShoreCap(originX, originZ, width, depth, cap);
        }

        int at(int x, int z) {
            int i = x - originX;
            int j = z - originZ;
            if (i < 0 || j < 0 || i >= width || j >= depth) {
                // Outside the rectangle no cap applies.
                return NO_SHORE_CAP;
            }
            return cap[i * depth + j];
        }
    }

    /**
     * Raise the chunk's core columns up to their land height. Re-primes the worldgen
     * heightmaps when any land was raised.
     */
    public static boolean raiseChunk(WorldGenLevel region, ChunkAccess chunk) {
        ChunkPos p = chunk.getPos();
        boolean changed = raiseArea(region, p.getMinBlockX(), p.getMinBlockZ(), p.getMaxBlockX(), p.getMaxBlockZ());
        if (changed) {
            // Later generation reads these heightmaps. They are stale after blocks are placed, so
            // they are recomputed from the chunk contents.
            Heightmap.primeHeightmaps(chunk,
                    EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
        }
        return changed;
    }

    /**
     * Shared raise over an inclusive XZ rectangle.
     * Same per-column predicates, shoreline taper and soil cap as {@link #raiseChunk}.
     */
    public static boolean raiseInside(WorldGenLevel region, BoundingBox box) {
        return raiseArea(region, box.minX(), box.minZ(), box.maxX(), box.maxZ());
    }

    public static boolean raiseArea(WorldGenLevel region, int minX, int minZ, int maxX, int maxZ) {
        if (maxX < minX || maxZ < minZ) {
            return false;
        }
        // Larger areas are refused whole rather than clipped.
        if ((maxX - minX) > MAX_RAISE_SPAN || (maxZ - minZ) > MAX_RAISE_SPAN) {
            return false;
        }
        int sea = seaLevel(region);
        ShoreCap shoreCap = ShoreCap.build(region, minX, minZ, maxX, maxZ, sea);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        boolean changed = false;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // The shift converts block coordinates to 4-block quart coordinates. An arithmetic
                // shift floors negatives, so -1 maps to quart -1.
                if (!InfectedGrovePlacement.isInfectedCoreQuart(x >> 2, z >> 2)) {
                    continue;
                }
                // The non-short-circuit |= makes every column run even after an earlier one has
                // changed.
                changed |= raiseColumn(region, cursor, x, z, sea, shoreCap);
            }
        }
        return changed;
    }

    private static boolean raiseColumn(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int z, int sea,
            ShoreCap shoreCap) {
        int oceanFloor = region.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        if (!columnNeedsLand(oceanFloor, sea)) {
            return false;
        }
        if (!columnHasStandingWater(region, cursor, x, z, sea)) {
            return false;
        }
        // OCEAN_FLOOR_WG reports the Y just above the top solid block, so this is that block.
        int seabedTop = oceanFloor - 1;
        int targetY = Math.min(shoreTargetY(x, z, sea, seabedTop), shoreCap.at(x, z));
        int neighborMaxSurface = Math.max(
                landSurfaceY(x + 1, z, sea), Math.max(
                landSurfaceY(x - 1, z, sea), Math.max(
                landSurfaceY(x, z + 1, sea), landSurfaceY(x, z - 1, sea))));
        int MAX_DELTA = 10; // limit how far a column may stand above its neighbours' land height
        if (targetY > neighborMaxSurface + MAX_DELTA) {
            targetY = neighborMaxSurface + MAX_DELTA;
        }
        // Nothing to fill when the seabed already reaches the target. The column reports no
        // change.
        if (seabedTop >= targetY) {
            return false;
        }
        // Filling never starts lower than two above the level's minimum Y.
        int minY = region.getMinY() + 1;
        int floorY = Math.max(minY, seabedTop);
        InfectedGrovePlacement.CoreDisk disk = InfectedGrovePlacement.coreDiskAtBlock(x, z);
        // Columns in the same disk share one material seed. Columns outside a disk mix their own
        // coordinates instead.
        int seed = disk != null ? (int) disk.hash() : (x * 73471 ^ z * 19333);
        for (int y = floorY + 1; y <= targetY; y++) {
            cursor.set(x, y, z);
            BlockState state = region.getBlockState(cursor);
            if (state.is(Blocks.BEDROCK)) {
                continue;
            }
            // Only water (or air at/above sea level) is filled; anything else in the column is left as is.
            if (!isWaterFillable(state) && !(state.isAir() && y >= sea)) {
                continue;
            }
            // UPDATE_CLIENTS sends the change to clients without triggering neighbour updates.
            region.setBlock(cursor, fillState(x, y, z, targetY, sea, seed), Block.UPDATE_CLIENTS);
        }
        // Clear water left standing directly above a surface that now reaches sea level.
        if (targetY >= sea) {
            // Draining stops at the first non-water block and clears at most DRAIN_LIMIT blocks.
            for (int y = targetY + 1; y <= targetY + DRAIN_LIMIT; y++) {
                cursor.set(x, y, z);
                BlockState state = region.getBlockState(cursor);
                if (!isWaterFillable(state)) {
                    break;
                }
                region.setBlock(cursor, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        capSoilSurface(region, cursor, x, z, targetY, floorY, sea);
        return true;
    }

    private static void capSoilSurface(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int z, int targetY,
            int floorY, int sea) {
        int top = -1;
        // The scan covers targetY down to just above floorY, so the original seabed is never
        // recapped. The infected blocks placed by fillState are not in the palette, so a column
        // topped by them returns here unchanged.
        for (int y = targetY; y > floorY; y--) {
            cursor.set(x, y, z);
            BlockState state = region.getBlockState(cursor);
            if (state.isAir()) {
                continue; // look further down for the actual top block
            }
            if (!isFillPalette(state)) {
                return; // authored structure inside the stack — never recap over it
            }
            top = y;
            break;
        }
        if (top < 0) {
            return;
        }
        cursor.set(x, top, z);
        region.setBlock(cursor, surfaceCapState(top, sea), Block.UPDATE_CLIENTS);
        for (int d = 1; d <= SOIL_DEPTH; d++) {
            int y = top - d;
            // The soil layer stops above the original seabed even if fewer than SOIL_DEPTH blocks
            // were rewritten.
            if (y <= floorY) {
                return;
            }
            cursor.set(x, y, z);
            if (!isFillPalette(region.getBlockState(cursor))) {
                return;
            }
            region.setBlock(cursor, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static boolean isFillPalette(BlockState state) {
        return state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE) || state.is(Blocks.ANDESITE)
                || state.is(Blocks.TUFF) || state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK);
    }

    /** True when any block from two below sea level up to sea level holds water. */
    static boolean columnHasStandingWater(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int z, int sea) {
        // Checks the three blocks from sea-2 to sea inclusive.
        for (int y = sea - 2; y <= sea; y++) {
            cursor.set(x, y, z);
            if (isWaterFillable(region.getBlockState(cursor))) {
                return true;
            }
        }
        return false;
    }

    private static BlockState surfaceCapState(int y, int sea) {
        // Grass only strictly above sea level; at or below sea level the top is dirt.
        return y > sea ? ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState()
                : ModBlocks.INFECTED_DIRT.defaultBlockState();
    }

    /** Surface cap on top, a few blocks of infected dirt below, then stone with scattered tuff/andesite deeper down. */
    private static BlockState fillState(int x, int y, int z, int targetY, int sea, int seed) {
        int depth = targetY - y;
        // Drawn before the depth checks, so one value drives both the dirt-thickness roll and the
        // tuff/andesite choice. Example with targetY 64: 64 is the cap, 59 to 63 are dirt, 58 is
        // dirt when n > 0.7, and tuff or andesite appear only at 55 and below.
        float n = HiveQueenDungeonGen.CaveNoise.rand01(x, y, z, seed ^ 0x5b);
        if (depth <= 0) {
            return surfaceCapState(y, sea);
        }
        if (depth <= SOIL_DEPTH + (n > 0.7f ? 1 : 0)) {
            return ModBlocks.INFECTED_DIRT.defaultBlockState();
        }
        if (depth > 8) {
            if (n < 0.10f) {
                // Roughly 10% tuff and 8% andesite, the rest stone.
                return Blocks.TUFF.defaultBlockState();
            }
            if (n < 0.18f) {
                return Blocks.ANDESITE.defaultBlockState();
            }
        }
        return Blocks.STONE.defaultBlockState();
    }

    private static boolean isWaterFillable(BlockState state) {
        // Air and bedrock never count, even though bedrock could carry other properties.
        if (state.isAir() || state.is(Blocks.BEDROCK)) {
            return false;
        }
        // Any block holding a fluid counts here, not only water.
        if (!state.getFluidState().isEmpty()) {
            return true;
        }
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)
                && state.getValue(BlockStateProperties.WATERLOGGED)) {
            return true;
        }
        // Underwater plants, bubble columns and every ice type are replaced as if they were water.
        return state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE) || state.is(Blocks.BUBBLE_COLUMN)
                || state.is(Blocks.ICE) || state.is(Blocks.FROSTED_ICE)
                || state.is(Blocks.PACKED_ICE) || state.is(Blocks.BLUE_ICE);
    }
}
