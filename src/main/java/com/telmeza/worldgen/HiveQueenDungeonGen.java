/*
 * Builds the Hive Queen nest from a Layout derived only from the surface centre and layout seed.
 * generateFromLayoutSeed sweeps every cell of the nest box and skips cells the chunk region does
 * not allow. For each remaining cell, cellState returns either a block or null, and null leaves
 * the world as it is. The chamber and approach tests and the room and queen-spawn lookups all
 * rebuild the same Layout, so their positions match the nest that was built. CaveNoise supplies
 * coordinate-hashed noise, which picks the wall material and where hives appear.
 */
package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The Hive Queen nest: a sinkhole at the core heart opens into a honeycomb-lined shaft
 * that drops onto a honey landing pad in the middle of a domed boss chamber; the hive
 * throne stands off to one side. The layout is a pure function of (surface centre,
 * layout seed), so every chunk builds its slice of the same nest and the client can
 * recompute the chamber.
 */
public final class HiveQueenDungeonGen {
    /**
     * The nest box spans HALF blocks each way horizontally, DOWN below the centre and UP above it,
     * all taken from CompactOutpostGen.
     */
    private static final int HALF = CompactOutpostGen.QUEEN_NEST_HALF;
    private static final int UP = CompactOutpostGen.QUEEN_NEST_UP;
    private static final int DOWN = CompactOutpostGen.QUEEN_NEST_DOWN;

    /**
     * The shaft is 2 blocks in radius below the mouth. The mouth is 5 at the surface and narrows
     * over MOUTH_DEPTH layers. WALL is the shell thickness around the dome. APPROACH_MARGIN is how
     * far the approach test grows the dome.
     */
    private static final int SHAFT_RADIUS = 2;
    private static final int MOUTH_RADIUS = 5;
    private static final int MOUTH_DEPTH = 5;
    private static final int WALL = 2;
    private static final int APPROACH_MARGIN = 6;

    private HiveQueenDungeonGen() {}

    /** chamber is the floor cell under the shaft; room is the throne cell beside it. */
    private record Layout(BlockPos surface, BlockPos chamber, BlockPos room, int radius, int height,
                          int noiseSeed) {}

    private static Layout layout(BlockPos surfaceCenter, long layoutSeed) {
        // Values are drawn in a fixed order: depth, radius, height, side, then noise seed.
        // Changing that order or the bounds would make chunks built from the same seed disagree.
        RandomSource random = RandomSource.create(layoutSeed);
        // The depth ranges from 36 to 44 blocks below the surface. The radius is 7 or 8, and the
        // height ranges from 9 to 11.
        int depth = 36 + random.nextInt(9);
        int radius = 7 + random.nextInt(2);
        int height = 9 + random.nextInt(3);
        Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        BlockPos chamber = surfaceCenter.below(depth);
        // The throne room lies radius minus 3 blocks from the chamber cell, toward a random
        // horizontal side. For example, radius 7 puts it 4 blocks out, on the dome floor.
        return new Layout(surfaceCenter.immutable(), chamber, chamber.relative(side, radius - 3), radius, height,
            random.nextInt());
    }

    /**
     * This always returns true. Each chunk calls it with its own box; the loops cover the whole
     * nest box, but only the cells allowed by the region are written.
     */
    public static boolean generateFromLayoutSeed(WorldGenLevel level, BlockPos center, long layoutSeed,
                                                 BoundingBox box, boolean trySpawnQueen) {
        ChunkSafeGen region = new ChunkSafeGen(level, box);
        Layout layout = layout(center, layoutSeed);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = center.getX() - HALF; x <= center.getX() + HALF; x++) {
            for (int z = center.getZ() - HALF; z <= center.getZ() + HALF; z++) {
                for (int y = center.getY() - DOWN; y <= center.getY() + UP; y++) {
                    cursor.set(x, y, z);
                    // The allows check comes before cellState, so no noise is computed for cells
                    // outside this chunk's slice.
                    if (!region.allows(cursor)) continue;
                    BlockState state = cellState(layout, x, y, z);
                    // A null state means the cell is not part of the nest, and the existing
                    // terrain stays.
                    if (state != null) {
                        region.setBlock(cursor, state, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        // Spawning is delegated with the throne cell and a spawn point two blocks above it, taken
        // from queenSpawnOf.
        if (trySpawnQueen) {
            CompactOutpostGen.spawnHiveQueen(region, layout.room(), queenSpawnOf(center, layoutSeed),
                center, layoutSeed);
        }
        return true;
    }

    public static boolean isInsideBossChamber(BlockPos surfaceCenter, long layoutSeed, BlockPos pos) {
        Layout layout = layout(surfaceCenter, layoutSeed);
        // The plain dome is tested with zero growth, matching the carved air exactly.
        return inChamber(layout, pos.getX(), pos.getY(), pos.getZ(), 0);
    }

    /** The chamber and the lower shaft leading into it. */
    public static boolean isInsideBossApproach(BlockPos surfaceCenter, long layoutSeed, BlockPos pos) {
        Layout layout = layout(surfaceCenter, layoutSeed);
        // The dome grows by 6 in radius and height, which takes in the bottom of the shaft above
        // it and a band around the walls. The floor-level cut-off still excludes anything below
        // the floor.
        return inChamber(layout, pos.getX(), pos.getY(), pos.getZ(), APPROACH_MARGIN);
    }

    public static BlockPos queenSpawnOf(BlockPos surfaceCenter, long layoutSeed) {
        return roomCenterOf(surfaceCenter, layoutSeed).above(2);
    }

    public static BlockPos roomCenterOf(BlockPos surfaceCenter, long layoutSeed) {
        return layout(surfaceCenter, layoutSeed).room();
    }

    /** Dome with a flat floor, grown by {@code grow} blocks in every direction. */
    private static boolean inChamber(Layout layout, int x, int y, int z, int grow) {
        // A negative dy is below the floor, so the dome is a half-ellipsoid with a flat base at
        // the chamber's level.
        int dy = y - layout.chamber().getY();
        // This quick reject skips the division for cells above the grown height.
        if (dy < 0 || dy > layout.height() + grow) return false;
        float r = layout.radius() + grow;
        float h = layout.height() + grow;
        float dx = x - layout.chamber().getX();
        float dz = z - layout.chamber().getZ();
        // This is an ellipsoid test with horizontal semi-axis r and vertical semi-axis h. For
        // radius 7 and height 9 with no growth, dx 5 and dy 6 give 25/49 + 36/81 ≈ 0.95, which is
        // inside. dx 7 and dy 3 give 1 + 0.11, which is outside.
        return (dx * dx + dz * dz) / (r * r) + (dy * dy) / (h * h) <= 1.0f;
    }

    /** Horizontal radius of the sinkhole/shaft at {@code y}: wide mouth narrowing into the shaft. */
    private static float shaftRadius(Layout layout, int y) {
        // The offset is measured from the surface, not the chamber, so the taper follows the
        // terrain centre.
        int sy = y - layout.surface().getY();
        if (sy >= 0) return MOUTH_RADIUS;
        if (sy <= -MOUTH_DEPTH) return SHAFT_RADIUS;
        // The radius is interpolated linearly between the mouth and the shaft. For example, sy -2
        // gives 2 + 3 × 3/5 = 3.8. An sy of -5 or lower is already handled by the branch above.
        return SHAFT_RADIUS + (MOUTH_RADIUS - SHAFT_RADIUS) * (sy + MOUTH_DEPTH) / (float) MOUTH_DEPTH;
    }

    private static BlockState cellState(Layout layout, int x, int y, int z) {
        BlockPos room = layout.room();
        BlockPos chamber = layout.chamber();
        int dy = y - chamber.getY();
        int ax = x - chamber.getX();
        int az = z - chamber.getZ();
        // Adding 0.5 lets cells whose centre lies on the radius count as inside. For radius 2,
        // (2,1) at distance² 5 is inside 6.25, but (2,2) at 8 is not.
        float shaft = shaftRadius(layout, y) + 0.5f;
        boolean shaftColumn = ax * ax + az * az <= shaft * shaft;

        // The throne is checked before carving, because it lies on the dome floor and would
        // otherwise become air.
        if (x == room.getX() && y == room.getY() && z == room.getZ()) {
            return ModBlocks.HIVE_THRONE.defaultBlockState();
        }
        // The dome is air, and so is the shaft column everywhere above the floor. That column runs
        // up through the surface and the box's upper part.
        if (inChamber(layout, x, y, z, 0) || (shaftColumn && dy > 0)) {
            return Blocks.AIR.defaultBlockState();
        }
        // A honey layer sits under the floor, directly beneath the shaft, to receive anyone who
        // drops down.
        if (shaftColumn && dy == -1) {
            return Blocks.HONEY_BLOCK.defaultBlockState();
        }
        // Clamping y to the floor level makes cells below the floor use the floor-level
        // cross-section. The shell is therefore a slab WALL blocks deep beneath the dome, plus a
        // rind WALL blocks thick around it.
        boolean chamberShell = dy >= -WALL && inChamber(layout, x, Math.max(y, chamber.getY()), z, WALL);
        // The lining is a ring 1.5 blocks wider than the shaft column, running from above the
        // floor up to just below the surface.
        boolean shaftLining = dy > 0 && y < layout.surface().getY()
            && ax * ax + az * az <= (shaft + 1.5f) * (shaft + 1.5f);
        if (!chamberShell && !shaftLining) {
            return null;
        }
        // The top four layers of lining (sy from -4 to -1) that are not part of the chamber shell
        // become infected dirt.
        if (y > layout.surface().getY() - MOUTH_DEPTH && !chamberShell) {
            return ModBlocks.INFECTED_DIRT.defaultBlockState();
        }
        // Hives appear on shell cells hugging the dome, from dy 1 up to height minus 2, with about
        // a 4% chance each. The chance is keyed on coordinates and the noise seed, so every chunk
        // makes the same choice.
        if (dy >= 1 && dy <= layout.height() - 2 && inChamber(layout, x, y, z, 1)
            && CaveNoise.rand01(x, y, z, layout.noiseSeed()) < 0.04f) {
            return ModBlocks.PARASITIC_HIVE.defaultBlockState()
                .setValue(BeehiveBlock.FACING, facingToward(ax, az));
        }
        // The wall material comes from the noise, sampled at 0.15 times block coordinates. Values
        // above 0.1 give infected honeycomb, and the rest give vanilla honeycomb.
        float n = CaveNoise.fbm(x * 0.15f, y * 0.15f, z * 0.15f, layout.noiseSeed());
        return n > 0.1f ? ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState()
            : Blocks.HONEYCOMB_BLOCK.defaultBlockState();
    }

    /** Direction from a wall cell at (dx, dz) back toward the chamber axis. */
    private static Direction facingToward(int dx, int dz) {
        // The dominant horizontal axis decides, and ties go to the x axis. For example, dx 3 and
        // dz -2 gives WEST, pointing the hive face back toward the axis.
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx > 0 ? Direction.WEST : Direction.EAST;
        }
        return dz > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    /** Deterministic hash noise shared by the nest walls and the Infected Core land heightfield. */
    static final class CaveNoise {
        private CaveNoise() {}

        /** Four octaves of smoothed value noise, roughly -1..1. */
        static float fbm(float x, float y, float z, int seed) {
            // Dividing by the summed amplitudes (1 + 0.5 + 0.25 + 0.125 = 1.875) keeps the result
            // in the same range as one octave.
            float sum = 0.0f;
            float amplitude = 1.0f;
            float total = 0.0f;
            for (int octave = 0; octave < 4; octave++) {
                // Each octave shifts the seed by 1013 so it samples a different lattice, then
                // doubles the frequency and halves the weight.
                sum += valueNoise(x, y, z, seed + octave * 1013) * amplitude;
                total += amplitude;
                x *= 2.0f;
                y *= 2.0f;
                z *= 2.0f;
                amplitude *= 0.5f;
            }
            return sum / total;
        }

        /** Hash of a lattice cell, in [0,1). */
        static float rand01(int x, int y, int z, int seed) {
            // The unsigned shift keeps the top 24 bits of the hash as a non-negative value, and
            // multiplying by 2^-24 maps it into [0,1). All bits set gives (2^24 - 1)/2^24, just
            // under 1.
            return (hash(x, y, z, seed) >>> 8) * 0x1.0p-24f;
        }

        private static float valueNoise(float x, float y, float z, int seed) {
            // Math.floor is used instead of a cast so negative inputs round down; x = -0.5 gives
            // x0 = -1, not 0.
            int x0 = (int) Math.floor(x);
            int y0 = (int) Math.floor(y);
            int z0 = (int) Math.floor(z);
            float tx = smooth(x - x0);
            float ty = smooth(y - y0);
            float tz = smooth(z - z0);
            // Trilinear interpolation first blends the eight corner values along x, then along y,
            // then along z, using smoothed weights.
            float c00 = lerp(tx, lattice(x0, y0, z0, seed), lattice(x0 + 1, y0, z0, seed));
            float c10 = lerp(tx, lattice(x0, y0 + 1, z0, seed), lattice(x0 + 1, y0 + 1, z0, seed));
            float c01 = lerp(tx, lattice(x0, y0, z0 + 1, seed), lattice(x0 + 1, y0, z0 + 1, seed));
            float c11 = lerp(tx, lattice(x0, y0 + 1, z0 + 1, seed), lattice(x0 + 1, y0 + 1, z0 + 1, seed));
            return lerp(tz, lerp(ty, c00, c10), lerp(ty, c01, c11));
        }

        private static float lattice(int x, int y, int z, int seed) {
            // This maps [0,1) onto [-1,1), centring the noise on zero.
            return rand01(x, y, z, seed) * 2.0f - 1.0f;
        }

        private static float smooth(float t) {
            // The smoothstep curve 3t² - 2t³ has zero slope at 0 and 1, so cell borders show no
            // creases; t = 0.5 stays 0.5.
            return t * t * (3.0f - 2.0f * t);
        }

        private static float lerp(float t, float a, float b) {
            return a + (b - a) * t;
        }

        private static int hash(int x, int y, int z, int seed) {
            // Multiplication binds tighter than xor, so each coordinate is multiplied before it is
            // mixed into the seed. Java int arithmetic wraps on overflow, and the xor-shift and
            // multiply steps that follow spread every input bit across the result.
            int h = seed ^ x * 0x27D4EB2D ^ y * 0x165667B1 ^ z * 0x61C88647;
            h ^= h >>> 15;
            h *= 0x2C1B3C6D;
            h ^= h >>> 12;
            h *= 0x297A2D39;
            h ^= h >>> 15;
            return h;
        }
    }
}
