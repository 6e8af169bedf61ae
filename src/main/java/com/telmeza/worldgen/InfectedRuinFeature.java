/*
 * Builds one of four small ruined structures on dry land near a feature origin. The `place` method
 * passes the context to `placeRandom`. `placeRandom` finds the ground under the origin and checks
 * that its quart is infected. It then picks a layout at random and, if that layout succeeds, calls
 * `ConnectingBlockGen.connectAround` around the centre. Each layout first counts dry columns to
 * decide whether to build at all, then clears space. All blocks go through `setFloor` and
 * `setAbove`, which look up the ground of each column again with `dryNear`. This lets a ruin
 * follow terrain that stays within one block of the centre's height.
 */
package com.telmeza.worldgen;

import com.telmeza.block.BeeRepellentCandleBlock;
import com.telmeza.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.jetbrains.annotations.Nullable;

/**
 * Takes no configuration. All placement logic is static, so `placeRandom` can also be called with
 * just a level, an origin and a random source.
 */
public class InfectedRuinFeature extends Feature<NoneFeatureConfiguration> {
    public InfectedRuinFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // Only the level, origin and random source from the context are used.
        return placeRandom(context.level(), context.origin(), context.random());
    }

    /**
     * Returns false and places nothing when the origin column has no dry ground or its quart is
     * not infected. Shifting x and z right by 2 divides by 4 and rounds toward negative infinity:
     * x = 5 gives 1 and x = -1 gives -1.
     */
    public static boolean placeRandom(WorldGenLevel level, BlockPos origin, RandomSource random) {
        BlockPos center = dryGround(level, origin.getX(), origin.getZ());
        if (center == null) {
            return false;
        }
        if (!InfectedGrovePlacement.isAnyInfectedQuart(center.getX() >> 2, center.getZ() >> 2)) {
            return false;
        }
        // `nextInt(4)` yields 0 to 3, and 3 falls to the default branch. Each layout is therefore
        // chosen one time in four, before its own terrain check.
        int type = random.nextInt(4);
        boolean placed = switch (type) {
            case 0 -> placeCollapsedApiary(level, center, random);
            case 1 -> placeQuarantinePaddock(level, center, random);
            case 2 -> placeResearchCamp(level, center, random);
            default -> placeBrokenWatchPost(level, center, random);
        };
        // A layout that fails its `countDry` threshold returns before touching the world, so the
        // connecting pass only runs around a ruin that was actually built.
        if (placed) {
            ConnectingBlockGen.connectAround(level, center, 4, 0, 6);
        }
        return placed;
    }

    /** Ruined 5x5 apiary: patchy plank floor, log corner posts, partial walls and roof, and a parasitic hive at the back. */
    private static boolean placeCollapsedApiary(WorldGenLevel level, BlockPos center, RandomSource random) {
        // Radius 2 covers 25 columns, and 18 of them must have dry ground within one block of the
        // centre's Y. Clearing happens only after this check passes.
        if (countDry(level, center, 2) < 18) return false;
        // Clears up to 4 blocks above each qualifying column of the 5x5 footprint. Only blocks
        // that `canOverwrite` accepts become air.
        clearVolume(level, center, 2, 2, 4);

        // The door side gets the trapdoor. The opposite side gets the back roof strip and the
        // hive.
        Direction door = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        Direction back = door.getOpposite();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // About 10% of floor columns are skipped and keep their natural ground. Of the
                // rest, about 15% get cobble instead of planks.
                if (random.nextFloat() < 0.10F) continue;
                BlockState floor = random.nextFloat() < 0.15F ? cobble(random) : ModBlocks.INFECTED_PLANKS.defaultBlockState();
                setFloor(level, center, dx, dz, floor);
            }
        }

        for (int[] c : new int[][]{{-2,-2},{-2,2},{2,-2},{2,2}}) {
            // A post is 2 blocks tall with 35% chance, otherwise 3.
            int h = 2 + (random.nextFloat() < 0.35F ? 0 : 1);
            for (int y = 1; y <= h; y++) {
                setAbove(level, center, c[0], c[1], y,
                        ModBlocks.INFECTED_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y));
            }
        }

        // Walks the 16 columns of the outer ring of the 5x5 square.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                if (!edge) continue;
                // Leaves an opening of the three middle columns on the door side. For a door
                // facing east, stepX is 1, so dx = 2 with dz from -1 to 1 is skipped, while the
                // corners at dz = ±2 still count as wall.
                boolean doorCol = (door.getAxis() == Direction.Axis.X && dx == door.getStepX() * 2 && Math.abs(dz) <= 1)
                        || (door.getAxis() == Direction.Axis.Z && dz == door.getStepZ() * 2 && Math.abs(dx) <= 1);
                if (doorCol) {
                    continue;
                }
                setAbove(level, center, dx, dz, 1, ModBlocks.INFECTED_PLANKS.defaultBlockState());
                // The second wall course appears on about 55% of wall columns, giving a ragged
                // top.
                if (random.nextFloat() < 0.55F) {
                    setAbove(level, center, dx, dz, 2, ModBlocks.INFECTED_PLANKS.defaultBlockState());
                }
            }
        }

        // The trapdoor fills the middle of the door opening at height 1, open and facing the door.
        setAbove(level, center, door.getStepX() * 2, door.getStepZ() * 2, 1,
                ModBlocks.INFECTED_TRAPDOOR.defaultBlockState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING, door)
                        .setValue(BlockStateProperties.OPEN, true)
                        .setValue(BlockStateProperties.HALF, Half.BOTTOM));

        // Roof strip at height 3 along the back edge. If back lies on the X axis, dx is fixed at
        // ±2 and i sweeps dz from -2 to 2, and the reverse for the Z axis. About 35% of cells are
        // skipped.
        for (int i = -2; i <= 2; i++) {
            if (random.nextFloat() < 0.35F) continue;
            int dx = back.getAxis() == Direction.Axis.X ? back.getStepX() * 2 : i;
            int dz = back.getAxis() == Direction.Axis.Z ? back.getStepZ() * 2 : i;
            // Each roof cell is a bottom slab or a bottom stair facing the door, with even odds.
            BlockState roof = random.nextBoolean()
                    ? ModBlocks.INFECTED_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM)
                    : ModBlocks.INFECTED_STAIRS.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, door)
                    .setValue(BlockStateProperties.HALF, Half.BOTTOM);
            setAbove(level, center, dx, dz, 3, roof);
        }
        // A second roof strip runs through the centre, across the door axis. For a door facing
        // north, clockwise is east, so the cells are dx = -1..1 at dz = 0, each skipped with 40%
        // chance.
        for (int i = -1; i <= 1; i++) {
            if (random.nextFloat() < 0.40F) continue;
            int dx = door.getClockWise().getStepX() * i;
            int dz = door.getClockWise().getStepZ() * i;
            setAbove(level, center, dx, dz, 3, ModBlocks.INFECTED_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
        }

        // The hive sits on the column one step toward the back, and only if that column's ground
        // is within one block of centre height.
        BlockPos hiveGround = dryNear(level, center, back.getStepX(), back.getStepZ());
        if (hiveGround != null) {
            BlockPos nest = hiveGround.above();
            // Both the nest cell and the cell above must be overwritable. Otherwise neither the
            // leaves nor the hive is placed.
            if (canOverwrite(level, nest) && canOverwrite(level, nest.above())) {
                level.setBlock(nest.above(), persistentLeaves(), Block.UPDATE_CLIENTS);
                level.setBlock(nest, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, door), Block.UPDATE_CLIENTS);
            }
        }

        // The column one step clockwise of the door gets a fence at height 1 with a honeycomb
        // block on top.
        setAbove(level, center, door.getClockWise().getStepX(), door.getClockWise().getStepZ(), 1, ModBlocks.INFECTED_FENCE.defaultBlockState());
        setAbove(level, center, door.getClockWise().getStepX(), door.getClockWise().getStepZ(), 2,
                ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState());
        // Fixed cobweb spots, each placed with its own chance.
        cobweb(level, center, -1, -1, 2, random, 0.80F);
        cobweb(level, center, 1, 1, 2, random, 0.70F);
        cobweb(level, center, -2, 0, 3, random, 0.60F);
        return true;
    }

    /** Fenced paddock with a gate and a barred cage around a honeycomb block. */
    private static boolean placeQuarantinePaddock(WorldGenLevel level, BlockPos center, RandomSource random) {
        // Radius 3 covers 49 columns, and 30 must be dry and level enough. The clear covers the
        // 7x7 square, 3 blocks high.
        if (countDry(level, center, 3) < 30) return false;
        clearVolume(level, center, 3, 3, 3);

        Direction gateDir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Only the 24 columns of the outer ring of the 7x7 square pass this test.
                if (Math.abs(dx) != 3 && Math.abs(dz) != 3) continue;
                // The gate sits at the midpoint of the side facing gateDir. It is placed before
                // the 12% gap roll, so the gate is never skipped by that roll.
                boolean gateCol = (gateDir.getAxis() == Direction.Axis.X && dx == gateDir.getStepX() * 3 && dz == 0)
                        || (gateDir.getAxis() == Direction.Axis.Z && dz == gateDir.getStepZ() * 3 && dx == 0);
                if (gateCol) {
                    setAbove(level, center, dx, dz, 1, ModBlocks.INFECTED_FENCE_GATE.defaultBlockState()
                            .setValue(FenceGateBlock.FACING, gateDir)
                            .setValue(BlockStateProperties.OPEN, random.nextBoolean()));
                    continue;
                }
                if (random.nextFloat() < 0.12F) continue;
                // Each fence links along its own side toward the ring's neighbours. Corner (3,-3)
                // has north false, south true, west true and east false, so it connects inward
                // along both sides it belongs to. The flags do not depend on whether the
                // neighbouring fence was skipped.
                boolean north = Math.abs(dx) == 3 && dz > -3;
                boolean south = Math.abs(dx) == 3 && dz < 3;
                boolean west = Math.abs(dz) == 3 && dx > -3;
                boolean east = Math.abs(dz) == 3 && dx < 3;
                setAbove(level, center, dx, dz, 1, fence(north, east, south, west));
            }
        }

        // Cobble floor under the 3x3 cage.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                setFloor(level, center, dx, dz, cobble(random));
            }
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Ring cells of the 3x3 cage get bars. Each bar connects toward every neighbour
                // that is also a ring cell. For (1,0): north (1,-1) and south (1,1) are ring
                // cells, while west (0,0) and east (2,0) are not.
                if (!cageBar(dx, dz)) continue;
                boolean north = cageBar(dx, dz - 1);
                boolean south = cageBar(dx, dz + 1);
                boolean west = cageBar(dx - 1, dz);
                boolean east = cageBar(dx + 1, dz);
                setAbove(level, center, dx, dz, 1, bars(north, east, south, west));
                // A second bar layer is added on about 75% of cage cells.
                if (random.nextFloat() < 0.75F) {
                    setAbove(level, center, dx, dz, 2, bars(north, east, south, west));
                }
            }
        }
        setAbove(level, center, 0, 0, 1, ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState());
        // `nextFloat` is below 1.0, so a chance of 1.0 always places this cobweb above the
        // honeycomb block.
        cobweb(level, center, 0, 0, 2, random, 1.0F);

        int[][] corners = {{-3,-3},{-3,3},{3,-3},{3,3}};
        // Corner ground becomes cobble. Half the corners get a candle at height 2, above the fence
        // level.
        for (int[] c : corners) {
            setFloor(level, center, c[0], c[1], cobble(random));
            if (random.nextBoolean()) {
                setAbove(level, center, c[0], c[1], 2, candle(random));
            }
        }
        // A barrel two blocks from the centre on the side away from the gate, inside the fence
        // ring.
        setAbove(level, center, -gateDir.getStepX() * 2, -gateDir.getStepZ() * 2, 1,
                Blocks.BARREL.defaultBlockState().setValue(BarrelBlock.FACING, Direction.UP));
        // The lantern sits at height 2 over the fence line on the side clockwise of the gate.
        setAbove(level, center, gateDir.getClockWise().getStepX() * 3, gateDir.getClockWise().getStepZ() * 3, 2,
                ModBlocks.BLIGHTIRON_LANTERN.defaultBlockState());
        return true;
    }

    /**
     * True for the 8 cells of the 3x3 ring around (0,0). It is false for the centre and for
     * anything with |dx| or |dz| above 1.
     */
    private static boolean cageBar(int dx, int dz) {
        return (Math.abs(dx) == 1 || Math.abs(dz) == 1)
                && Math.abs(dx) <= 1
                && Math.abs(dz) <= 1
                && !(dx == 0 && dz == 0);
    }

    /** Abandoned camp: campfire, barrels, candles, a lantern and a barred honeycomb block. */
    private static boolean placeResearchCamp(WorldGenLevel level, BlockPos center, RandomSource random) {
        // Needs 16 of 25 columns dry and level. The clear covers 5x5, 3 blocks high.
        if (countDry(level, center, 2) < 16) return false;
        clearVolume(level, center, 2, 2, 3);

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // About 8% of pad columns keep natural ground. Of the rest, about 25% get planks
                // and the others get cobble.
                if (random.nextFloat() < 0.08F) continue;
                BlockState pad = random.nextFloat() < 0.25F ? ModBlocks.INFECTED_PLANKS.defaultBlockState() : cobble(random);
                setFloor(level, center, dx, dz, pad);
            }
        }
        // This layout is not rotated. Barrels sit on the west edge (dx = -2), and the candles and
        // lantern on the east edge (dx = 2). Bars linked east and west flank a honeycomb block on
        // the south edge (dz = 2).
        setAbove(level, center, 0, 0, 1, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
        setAbove(level, center, -2, -1, 1, Blocks.BARREL.defaultBlockState().setValue(BarrelBlock.FACING, Direction.UP));
        setAbove(level, center, -2, 0, 1, Blocks.BARREL.defaultBlockState().setValue(BarrelBlock.FACING, Direction.EAST));
        // The candle at height 2 rests on the slab placed at height 1 in the same column.
        setAbove(level, center, 2, -1, 1, ModBlocks.INFECTED_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
        setAbove(level, center, 2, -1, 2, candle(random));
        setAbove(level, center, 2, 0, 1, candle(random));
        setAbove(level, center, 2, 1, 1, ModBlocks.BLIGHTIRON_LANTERN.defaultBlockState());
        setAbove(level, center, -1, 2, 1, bars(false, true, false, true));
        setAbove(level, center, 0, 2, 1, ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState());
        setAbove(level, center, 1, 2, 1, bars(false, true, false, true));
        cobweb(level, center, -2, 2, 1, random, 0.80F);
        cobweb(level, center, 2, 2, 2, random, 0.60F);
        // With even odds, the block `dryNear` reports as ground at (-1,-2) becomes a honey block.
        // This replaces the floor placed there earlier.
        BlockPos honey = dryNear(level, center, -1, -2);
        if (honey != null && random.nextBoolean()) {
            level.setBlock(honey, ModBlocks.INFECTED_HONEY_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        return true;
    }

    /** Short watch post on four log posts, one of them broken short, with a ladder. */
    private static boolean placeBrokenWatchPost(WorldGenLevel level, BlockPos center, RandomSource random) {
        // Radius 1 covers 9 columns, and 7 must qualify. The clear goes 5 blocks high over the 3x3
        // footprint.
        if (countDry(level, center, 1) < 7) return false;
        clearVolume(level, center, 1, 1, 5);

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                setFloor(level, center, dx, dz, cobble(random));
            }
        }

        Direction ladderDir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        int[][] posts = {{-1,-1},{-1,1},{1,-1},{1,1}};
        // One of the four corner posts, chosen at random, stops at height 2. The others reach 4.
        int broken = random.nextInt(4);
        for (int i = 0; i < posts.length; i++) {
            int h = i == broken ? 2 : 4;
            for (int y = 1; y <= h; y++) {
                setAbove(level, center, posts[i][0], posts[i][1], y,
                        ModBlocks.INFECTED_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y));
            }
        }
        // Fences at height 4 on the edge midpoints link along their edge. For example, (-1,0)
        // links north and south toward posts (-1,-1) and (-1,1).
        setAbove(level, center, -1, 0, 4, fence(true, false, true, false));
        setAbove(level, center, 1, 0, 4, fence(true, false, true, false));
        setAbove(level, center, 0, -1, 4, fence(false, true, false, true));
        setAbove(level, center, 0, 1, 4, fence(false, true, false, true));

        // The ladder runs from height 1 to 3 on the edge midpoint in ladderDir, ending just under
        // that column's fence at height 4.
        for (int y = 1; y <= 3; y++) {
            setAbove(level, center, ladderDir.getStepX(), ladderDir.getStepZ(), y,
                    Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, ladderDir));
        }
        // A standing lantern at the centre of the platform level.
        setAbove(level, center, 0, 0, 4, ModBlocks.BLIGHTIRON_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
        cobweb(level, center, -1, 0, 3, random, 0.80F);
        cobweb(level, center, 1, -1, 5, random, 0.70F);
        // The slab and optional candle sit two blocks out from the centre, beyond the cleared 3x3
        // footprint. They only appear where the existing block is overwritable.
        setAbove(level, center, -ladderDir.getStepX() * 2, -ladderDir.getStepZ() * 2, 1,
                ModBlocks.INFECTED_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
        if (random.nextBoolean()) {
            setAbove(level, center, ladderDir.getClockWise().getStepX() * 2, ladderDir.getClockWise().getStepZ() * 2, 1, candle(random));
        }
        return true;
    }

    /**
     * Uses `PERSISTENT` true and `DISTANCE` 1, the property pair that vanilla leaves use to avoid
     * decay.
     */
    private static BlockState persistentLeaves() {
        return ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState()
                .setValue(BlockStateProperties.PERSISTENT, true)
                .setValue(BlockStateProperties.DISTANCE, 1);
    }

    /**
     * Mossy cobblestone one time in three, otherwise plain cobblestone.
     */
    private static BlockState cobble(RandomSource random) {
        return random.nextInt(3) == 0 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState() : Blocks.COBBLESTONE.defaultBlockState();
    }

    /**
     * Picks one of four candle colours with equal odds, always lit and fueled.
     */
    private static BlockState candle(RandomSource random) {
        var candle = switch (random.nextInt(4)) {
            case 0 -> ModBlocks.MAGENTA_BEE_REPELLENT_CANDLE;
            case 1 -> ModBlocks.PINK_BEE_REPELLENT_CANDLE;
            case 2 -> ModBlocks.RED_BEE_REPELLENT_CANDLE;
            default -> ModBlocks.BLACK_BEE_REPELLENT_CANDLE;
        };
        return candle.defaultBlockState()
                .setValue(BeeRepellentCandleBlock.LIT, true)
                .setValue(BeeRepellentCandleBlock.FUELED, true);
    }

    /**
     * Connection flags come from the caller and are not worked out from neighbouring blocks here.
     */
    private static BlockState fence(boolean north, boolean east, boolean south, boolean west) {
        return ModBlocks.INFECTED_FENCE.defaultBlockState()
                .setValue(BlockStateProperties.NORTH, north)
                .setValue(BlockStateProperties.EAST, east)
                .setValue(BlockStateProperties.SOUTH, south)
                .setValue(BlockStateProperties.WEST, west);
    }

    /**
     * Same pattern as `fence`, applied to the bars block.
     */
    private static BlockState bars(boolean north, boolean east, boolean south, boolean west) {
        return ModBlocks.BLIGHTIRON_BARS.defaultBlockState()
                .setValue(BlockStateProperties.NORTH, north)
                .setValue(BlockStateProperties.EAST, east)
                .setValue(BlockStateProperties.SOUTH, south)
                .setValue(BlockStateProperties.WEST, west);
    }

    /**
     * Uses `<=` against `nextFloat` in [0, 1), so a chance of 1.0 always places and 0.0 almost
     * never does.
     */
    private static void cobweb(WorldGenLevel level, BlockPos center, int dx, int dz, int dy, RandomSource random, float chance) {
        if (random.nextFloat() <= chance) {
            setAbove(level, center, dx, dz, dy, Blocks.COBWEB.defaultBlockState());
        }
    }

    /**
     * Counts the columns in the square whose dry ground lies within one block of the centre's Y.
     * The centre column itself is included.
     */
    private static int countDry(WorldGenLevel level, BlockPos center, int radius) {
        int n = 0;
        int refY = center.getY();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos ground = dryGround(level, center.getX() + dx, center.getZ() + dz);
                if (ground != null && Math.abs(ground.getY() - refY) <= 1) n++;
            }
        }
        return n;
    }

    /**
     * Clears from 1 to height blocks above each column's own ground, not above the centre. Columns
     * that fail the dry or level test are left untouched, as are wet or non-overwritable blocks.
     */
    private static void clearVolume(WorldGenLevel level, BlockPos center, int rx, int rz, int height) {
        int refY = center.getY();
        for (int dx = -rx; dx <= rx; dx++) {
            for (int dz = -rz; dz <= rz; dz++) {
                BlockPos ground = dryGround(level, center.getX() + dx, center.getZ() + dz);
                if (ground == null || Math.abs(ground.getY() - refY) > 1) continue;
                for (int y = 1; y <= height; y++) {
                    BlockPos p = ground.above(y);
                    if (canOverwrite(level, p)) {
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Replaces the ground block itself. It does nothing when the column has no dry ground or that
     * ground is more than one block from the centre height.
     */
    private static void setFloor(WorldGenLevel level, BlockPos center, int dx, int dz, BlockState state) {
        BlockPos ground = dryNear(level, center, dx, dz);
        if (ground != null) {
            level.setBlock(ground, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Always calls the seven-argument form with false.
     */
    private static boolean setAbove(WorldGenLevel level, BlockPos center, int dx, int dz, int dy, BlockState state) {
        return setAbove(level, center, dx, dz, dy, state, false);
    }

    /**
     * The target is dy above this column's own ground, so a ruin follows slopes of up to one
     * block. Returns false without placing when there is no usable ground, the target holds fluid,
     * or the target is not overwritable.
     */
    private static boolean setAbove(WorldGenLevel level, BlockPos center, int dx, int dz, int dy, BlockState state, boolean ignored) {
        BlockPos ground = dryNear(level, center, dx, dz);
        if (ground == null) return false;
        BlockPos p = ground.above(dy);
        if (isWet(level.getBlockState(p)) || !canOverwrite(level, p)) {
            return false;
        }
        level.setBlock(p, state, Block.UPDATE_CLIENTS);
        return true;
    }

    @Nullable
    private static BlockPos dryNear(WorldGenLevel level, BlockPos center, int dx, int dz) {
        BlockPos ground = dryGround(level, center.getX() + dx, center.getZ() + dz);
        return ground != null && Math.abs(ground.getY() - center.getY()) <= 1 ? ground : null;
    }

    /**
     * Fluid is checked first, so a waterlogged block is kept even when one of the tags below would
     * match it.
     */
    private static boolean canOverwrite(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (isWet(state)) return false;
        return state.isAir()
                || state.canBeReplaced()
                || state.is(BlockTags.LEAVES)
                || state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.REPLACEABLE)
                || state.is(BlockTags.REPLACEABLE_BY_TREES)
                || state.is(Blocks.COBWEB)
                || state.is(ModBlocks.INFECTED_OAK_LEAVES)
                || state.is(ModBlocks.INFECTED_SHORT_GRASS)
                || state.is(ModBlocks.INFECTED_FERN)
                || state.is(ModBlocks.INFECTED_TALL_GRASS)
                || state.is(ModBlocks.INFECTED_VINE);
    }

    @Nullable
    static BlockPos dryGround(WorldGenLevel level, int x, int z) {
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        if (surfaceY <= level.getMinY() + 4) return null;
        BlockPos ground = new BlockPos(x, surfaceY - 1, z);
        BlockState groundState = level.getBlockState(ground);
        // Fails if the top block or the block above it holds fluid.
        if (isWet(groundState) || isWet(level.getBlockState(ground.above()))) return null;
        // If the top block is not stable land, such as a plant, it steps down exactly one block
        // and retests. At that point ground.above() is the former top block, which must also be
        // dry. A second unstable block gives null.
        if (!isStableLand(groundState)) {
            ground = ground.below();
            groundState = level.getBlockState(ground);
            if (isWet(groundState) || isWet(level.getBlockState(ground.above())) || !isStableLand(groundState)) return null;
        }
        return ground;
    }

    /**
     * True when the plant position and the floor both hold no fluid and the floor counts as stable
     * land.
     */
    static boolean isDryPlantSpot(WorldGenLevel level, BlockPos plantPos, BlockState floor) {
        return !isWet(level.getBlockState(plantPos))
                && !isWet(floor)
                && isStableLand(floor);
    }

    /**
     * Any non-empty fluid state counts as wet, including waterlogged solid blocks.
     */
    private static boolean isWet(BlockState state) {
        return !state.getFluidState().isEmpty();
    }

    /**
     * Air and fluid-bearing states are rejected first. The explicit block list is then checked,
     * with `isSolid` as the final catch-all for other solid blocks.
     */
    private static boolean isStableLand(BlockState state) {
        if (state.isAir() || isWet(state)) return false;
        return state.is(ModBlocks.INFECTED_GRASS_BLOCK)
                || state.is(ModBlocks.INFECTED_DIRT)
                || state.is(ModBlocks.INFECTED_FARMLAND)
                || ModBlocks.isInfectedHoneycombBlock(state)
                || ModBlocks.isInfectedHoneyBlock(state)
                || state.is(BlockTags.DIRT)
                || state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.SAND)
                || state.is(Blocks.RED_SAND)
                || state.is(Blocks.GRAVEL)
                || state.isSolid();
    }
}
