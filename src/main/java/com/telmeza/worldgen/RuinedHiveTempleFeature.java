/*
 * Builds a small two-storey timber cottage during world generation: a walled ground floor with a
 * partition, a loft, a gabled slab roof with overhang, a porch, furniture, eave nests, lanterns,
 * two chests and random decay accents. The public entry points wrap the level in a ChunkSafeGen,
 * and the private generate picks an origin one block above ground. It then calls the placement
 * steps in a fixed order and finishes with ConnectingBlockGen over a padded box. Every step
 * addresses cells as offsets from that origin within the MIN/MAX constants, and later steps
 * overwrite cells that earlier ones filled, so reordering them changes the building.
 */
package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;
import com.telmeza.item.GuideBookHelper;
import com.telmeza.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public final class RuinedHiveTempleFeature {
    private RuinedHiveTempleFeature() {}

    /**
     * Loot table given to the loft chest in placeLootChest; the ground-floor chest is filled
     * directly in placeLoot instead.
     */
    private static final ResourceKey<LootTable> LOOT = ResourceKey.create(
            Registries.LOOT_TABLE,
            Identifier.fromNamespaceAndPath("telmeza", "chests/ruined_hive_temple"));
    /**
     * The walls occupy x -5..5 and z -4..4 relative to the origin, an 11 by 9 footprint whose rim
     * is the outer wall ring.
     */
    private static final int MIN_X = -5;
    private static final int MAX_X = 5;
    private static final int MIN_Z = -4;
    private static final int MAX_Z = 4;
    /**
     * Wall blocks fill dy 0..3, so the wall is four blocks tall above the foundation at dy -1.
     */
    private static final int WALL_TOP = 3;
    /**
     * The loft floor and the wooden band capping the walls both sit at dy 4, directly above
     * WALL_TOP.
     */
    private static final int LOFT_Y = 4;
    /**
     * The lowest roof row, at the overhang edge, sits at dy 5, one above the loft floor.
     */
    private static final int EAVES_Y = LOFT_Y + 1;
    /**
     * The roof extends one cell past the walls on every side, spanning x -6..6 and z -5..5.
     */
    private static final int ROOF_OVERHANG = 1;

    /**
     * Passes a null box, so the ChunkSafeGen wrapper gets no chunk bounds.
     */
    public static boolean generate(WorldGenLevel level, BlockPos center, RandomSource random) {
        return generate(level, center, random, null);
    }

    /**
     * chunkBox may be null; it is passed through to ChunkSafeGen unchanged.
     */
    public static boolean generate(WorldGenLevel level, BlockPos center, RandomSource random, BoundingBox chunkBox) {
        return generate(new ChunkSafeGen(level, chunkBox), center, random);
    }

    /**
     * Returns false only when the sampled ground is too low; otherwise it places everything and
     * returns true.
     */
    private static boolean generate(ChunkSafeGen level, BlockPos center, RandomSource random) {
        BlockPos origin;
        // In the unbounded case the ground height is sampled at the center column. In the bounded
        // case center's Y is taken as the ground, and the building starts one block above it.
        if (!level.isBounded()) {
            int groundY = sampleSeatGroundY(level, center.getX(), center.getZ());
            // Rejects ground within four blocks of the world floor. With minY -64, for example,
            // any groundY of -60 or lower aborts before any block is placed.
            if (groundY <= level.getMinY() + 4) {
                return false;
            }
            origin = new BlockPos(center.getX(), groundY + 1, center.getZ());
        } else {
            origin = new BlockPos(center.getX(), center.getY() + 1, center.getZ());
        }

        // Clearing must come first, because the later steps assume air inside the footprint and
        // under the roof, for example the ceiling fill in placeRoof only fills air cells.
        clearFootprint(level, origin);
        placeFoundation(level, origin, random);
        placeOuterWalls(level, origin);
        placeInteriorPartition(level, origin);
        placeLoftFloor(level, origin);
        placeRoof(level, origin);
        placeGables(level, origin);
        placeDoorAndWindows(level, origin);
        placePorch(level, origin);
        placeStairsToLoft(level, origin);
        placeInteriorFurniture(level, origin, random);
        placeNestsUnderEaves(level, origin);
        placeEaveLanterns(level, origin);
        placeLoot(level, origin, random);
        placeAbandonedAccents(level, origin, random);
        // Runs last over a box from (-7,-1,-6) to (7,8,8) relative to the origin. That box covers
        // the roof overhang, the porch, the vine stubs and the yard decorations at z 7, so it sees
        // every block placed above.
        ConnectingBlockGen.connectInBox(level, origin.offset(MIN_X - ROOF_OVERHANG - 1, -1, MIN_Z - 2),
                origin.offset(MAX_X + ROOF_OVERHANG + 1, EAVES_Y + 3, MAX_Z + ROOF_OVERHANG + 3));
        return true;
    }

    private static int sampleSeatGroundY(ChunkSafeGen level, int cx, int cz) {
        return findGroundY(level, cx, cz);
    }

    /**
     * Scans down from the WORLD_SURFACE_WG height and returns the first Y whose block has a sturdy
     * upward face, passing over clutter that isSkippableSurfaceClutter accepts.
     */
    private static int findGroundY(ChunkSafeGen level, int x, int z) {
        int top = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, x, z);
        int minY = level.getMinY() + 1;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The scan stops at minY + 1 rather than the world floor itself.
        for (int y = top; y >= minY; y--) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (isSkippableSurfaceClutter(state)) continue;
            if (state.isFaceSturdy(level, cursor, net.minecraft.core.Direction.UP)) {
                return y;
            }
        }
        // Reached only when no sturdy block was found down to minY + 1; it then falls back to one
        // below the heightmap top, clamped to minY + 1.
        return Math.max(minY, top - 1);
    }

    /**
     * Air, replaceable blocks, anything holding a fluid and the REPLACEABLE tag all count as
     * clutter, so the building never seats on water or on plants.
     */
    private static boolean isSkippableSurfaceClutter(BlockState state) {
        if (state.isAir() || state.canBeReplaced()) return true;
        if (!state.getFluidState().isEmpty()) return true;
        return state.is(BlockTags.REPLACEABLE);
    }

    /**
     * Gives 4 + 1 = 5, the horizontal distance from the ridge at dz 0 to the overhang edge at dz
     * ±5.
     */
    private static int roofMaxDist() {
        return Math.abs(MIN_Z) + ROOF_OVERHANG;
    }

    private static int roofPeakY() {
        return EAVES_Y + roofMaxDist();
    }

    /**
     * The roof rises one block per cell toward the ridge. dz ±5 gives 5 (the eaves), dz ±4 gives
     * 6, and dz 0 gives the peak of 10.
     */
    private static int roofYForZ(int dz) {
        return EAVES_Y + (roofMaxDist() - Math.abs(dz));
    }

    /**
     * Marks the six cells of the loft stair opening: (-4,1), (-4,2), (-4,3), (-3,2), (-3,3) and
     * (-2,3). They match the shaft cells in placeStairsToLoft, so the loft floor and ceiling fill
     * leave that hole open.
     */
    private static boolean isStairwell(int dx, int dz) {
        if (dx == MIN_X + 1 && (dz == 1 || dz == 2 || dz == 3)) return true;
        if (dx == MIN_X + 2 && (dz == 2 || dz == 3)) return true;
        return dx == MIN_X + 3 && dz == 3;
    }

    /**
     * First clears the footprint from dy 0 up to peak + 2 (0..12). It then clears only the
     * overhang ring outside the walls, at the two cells the roof will occupy there.
     */
    private static void clearFootprint(ChunkSafeGen level, BlockPos origin) {
        int peak = roofPeakY();
        for (int dx = MIN_X; dx <= MAX_X; dx++) {
            for (int dz = MIN_Z; dz <= MAX_Z; dz++) {
                for (int dy = 0; dy <= peak + 2; dy++) {
                    level.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // Overhang ring bounds, one cell beyond the walls on each side.
        int x0 = MIN_X - ROOF_OVERHANG;
        int x1 = MAX_X + ROOF_OVERHANG;
        int z0 = MIN_Z - ROOF_OVERHANG;
        int z1 = MAX_Z + ROOF_OVERHANG;
        for (int dx = x0; dx <= x1; dx++) {
            for (int dz = z0; dz <= z1; dz++) {
                if (dx >= MIN_X && dx <= MAX_X && dz >= MIN_Z && dz <= MAX_Z) continue;
                int y = roofYForZ(dz);
                level.setBlock(origin.offset(dx, y, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                // Mirrors placeRoof's slab pair, so the same cells are cleared that the roof will
                // fill. At the outermost row dz ±5, y equals EAVES_Y, so only one cell is cleared.
                if (dz != 0 && y > EAVES_Y) {
                    level.setBlock(origin.offset(dx, y - 1, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * The floor layer at dy -1 is vertical logs on the rim and planks inside. Each column is
     * plugged underneath when the block below is air or replaceable.
     */
    private static void placeFoundation(ChunkSafeGen level, BlockPos origin, RandomSource random) {
        for (int dx = MIN_X; dx <= MAX_X; dx++) {
            for (int dz = MIN_Z; dz <= MAX_Z; dz++) {
                BlockPos floor = origin.offset(dx, -1, dz);
                // The rim matches the wall ring in placeOuterWalls, so corner and wall logs stand
                // on logs.
                boolean rim = dx == MIN_X || dx == MAX_X || dz == MIN_Z || dz == MAX_Z;
                if (rim) {
                    level.setBlock(floor, ModBlocks.INFECTED_LOG.defaultBlockState()
                            .setValue(RotatedPillarBlock.AXIS, net.minecraft.core.Direction.Axis.Y), Block.UPDATE_CLIENTS);
                } else {
                    level.setBlock(floor, ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                // Plugging each cell keeps the floor from floating over a one-block gap. Only dy
                // -2 is checked, so deeper voids stay open.
                plugThinFoundation(level, origin, dx, dz);
            }
        }
        // Half the time one interior floor plank becomes an infected honeycomb block.
        if (random.nextBoolean()) {
            level.setBlock(origin.offset(-3, -1, -2), ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Builds the wall ring from dy 0 to WALL_TOP, with vertical log corners and plank faces. It
     * then tops the ring at LOFT_Y with wood whose axis runs along the wall.
     */
    private static void placeOuterWalls(ChunkSafeGen level, BlockPos origin) {
        for (int dx = MIN_X; dx <= MAX_X; dx++) {
            for (int dz = MIN_Z; dz <= MAX_Z; dz++) {
                boolean wall = dx == MIN_X || dx == MAX_X || dz == MIN_Z || dz == MAX_Z;
                if (!wall) continue;
                // Only the four corner columns get logs; every other rim column gets planks.
                boolean corner = (dx == MIN_X || dx == MAX_X) && (dz == MIN_Z || dz == MAX_Z);
                for (int dy = 0; dy <= WALL_TOP; dy++) {
                    BlockPos p = origin.offset(dx, dy, dz);
                    if (corner) {
                        level.setBlock(p, ModBlocks.INFECTED_LOG.defaultBlockState()
                                .setValue(RotatedPillarBlock.AXIS, net.minecraft.core.Direction.Axis.Y), Block.UPDATE_CLIENTS);
                    } else {
                        level.setBlock(p, ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
                // North and south walls (dz at MIN_Z or MAX_Z) get axis X and east and west walls
                // get axis Z. The four corners take X because the dz test is checked first.
                var axis = (dz == MIN_Z || dz == MAX_Z) ? net.minecraft.core.Direction.Axis.X : net.minecraft.core.Direction.Axis.Z;
                level.setBlock(origin.offset(dx, LOFT_Y, dz), ModBlocks.INFECTED_WOOD.defaultBlockState()
                        .setValue(RotatedPillarBlock.AXIS, axis), Block.UPDATE_CLIENTS);
            }
        }
        // Replaces the centre plank of the west and east walls at dy 1 with honeycomb; these are
        // the only two wall cells changed here.
        level.setBlock(origin.offset(MIN_X, 1, 0), ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X, 1, 0), ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    /**
     * Runs a plank wall along x 1 from dz -3 to 3, splitting the ground floor into two rooms.
     */
    private static void placeInteriorPartition(ChunkSafeGen level, BlockPos origin) {
        int x = 1;
        for (int dz = MIN_Z + 1; dz <= MAX_Z - 1; dz++) {
            for (int dy = 0; dy <= WALL_TOP; dy++) {
                // Leaves a two-high doorway at dz 1 (dy 0 and 1) so the two rooms connect.
                if (dz == 1 && dy <= 1) {
                    level.setBlock(origin.offset(x, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    continue;
                }
                level.setBlock(origin.offset(x, dy, dz), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            level.setBlock(origin.offset(x, LOFT_Y, dz), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Planks the interior at LOFT_Y inside the wall ring, leaving the stairwell cells open.
     */
    private static void placeLoftFloor(ChunkSafeGen level, BlockPos origin) {
        for (int dx = MIN_X + 1; dx <= MAX_X - 1; dx++) {
            for (int dz = MIN_Z + 1; dz <= MAX_Z - 1; dz++) {
                if (isStairwell(dx, dz)) continue;
                level.setBlock(origin.offset(dx, LOFT_Y, dz), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Lays a bottom slab on every overhang-area cell at its roofYForZ height, plus a top slab one
     * below wherever the roof is above the eaves. Then it plugs leftover air under the ridge with
     * planks.
     */
    private static void placeRoof(ChunkSafeGen level, BlockPos origin) {
        int x0 = MIN_X - ROOF_OVERHANG;
        int x1 = MAX_X + ROOF_OVERHANG;
        int z0 = MIN_Z - ROOF_OVERHANG;
        int z1 = MAX_Z + ROOF_OVERHANG;
        BlockState bottomSlab = ModBlocks.INFECTED_SLAB.defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        BlockState topSlab = ModBlocks.INFECTED_SLAB.defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.TOP);
        for (int dx = x0; dx <= x1; dx++) {
            for (int dz = z0; dz <= z1; dz++) {
                int y = roofYForZ(dz);
                level.setBlock(origin.offset(dx, y, dz), bottomSlab, Block.UPDATE_CLIENTS);
                // The paired top slab fills the half-step gap between rows. For dz 4 (y 6) the
                // slabs go at y 6 bottom and y 5 top. The ridge row dz 0 and the eave rows dz ±5
                // get only the bottom slab.
                if (dz != 0 && y > EAVES_Y) {
                    level.setBlock(origin.offset(dx, y - 1, dz), topSlab, Block.UPDATE_CLIENTS);
                }
            }
        }
        // Interior ceiling fill one below the roof. Every row other than dz 0 already holds a top
        // slab at roofY - 1 from the loop above, so the air test leaves only the ridge row, where
        // planks go at y 9.
        for (int dx = MIN_X + 1; dx <= MAX_X - 1; dx++) {
            for (int dz = MIN_Z + 1; dz <= MAX_Z - 1; dz++) {
                if (isStairwell(dx, dz)) continue;
                int ceilY = roofYForZ(dz) - 1;
                if (ceilY > LOFT_Y && level.getBlockState(origin.offset(dx, ceilY, dz)).isAir()) {
                    level.setBlock(origin.offset(dx, ceilY, dz), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Fills each end wall (x -5 and x 5) from dy 5 up to one below the roof slab at that dz. At dz
     * 0 this is y 5..9, and at dz ±4 a single plank at y 5, which replaces the top slab placed
     * there.
     */
    private static void placeGables(ChunkSafeGen level, BlockPos origin) {
        for (int side = 0; side < 2; side++) {
            int x = side == 0 ? MIN_X : MAX_X;
            for (int dz = MIN_Z; dz <= MAX_Z; dz++) {
                int roofY = roofYForZ(dz);
                for (int dy = LOFT_Y + 1; dy < roofY; dy++) {
                    level.setBlock(origin.offset(x, dy, dz), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            // Cuts a pink glass window into each gable at (x, 6, 0), the cell isWindowCell lists
            // for the loft level.
            placeWindow(level, origin.offset(x, LOFT_Y + 2, 0));
        }
    }

    /**
     * Sets a closed, south-facing two-part door in the middle of the south wall at x 0, then
     * replaces eight ground-floor wall planks at dy 1 with pink glass.
     */
    private static void placeDoorAndWindows(ChunkSafeGen level, BlockPos origin) {
        BlockState doorLower = ModBlocks.INFECTED_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, net.minecraft.core.Direction.SOUTH)
                .setValue(DoorBlock.HINGE, DoorHingeSide.LEFT)
                .setValue(DoorBlock.OPEN, false)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
        BlockState doorUpper = doorLower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER);
        // Both door halves are placed explicitly, lower then upper, with matching properties. Only
        // the UPDATE_CLIENTS flag is passed, so neighbouring blocks are not notified.
        level.setBlock(origin.offset(0, 0, MAX_Z), doorLower, Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(0, 1, MAX_Z), doorUpper, Block.UPDATE_CLIENTS);
        // Window positions must stay in step with isWindowCell, which keeps the hanging vines from
        // covering them.
        placeWindow(level, origin.offset(MIN_X, 1, -2));
        placeWindow(level, origin.offset(MIN_X, 1, 2));
        placeWindow(level, origin.offset(MAX_X, 1, -2));
        placeWindow(level, origin.offset(MAX_X, 1, 2));
        placeWindow(level, origin.offset(-3, 1, MIN_Z));
        placeWindow(level, origin.offset(3, 1, MIN_Z));
        placeWindow(level, origin.offset(-3, 1, MAX_Z));
        placeWindow(level, origin.offset(3, 1, MAX_Z));
    }

    private static void placeWindow(ChunkSafeGen level, BlockPos pos) {
        level.setBlock(pos, net.minecraft.world.level.block.Blocks.STAINED_GLASS.pink().defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    /**
     * Builds a porch floor at dy -1 in front of the door. Row z 5 is planks from x -2 to 2, and
     * row z 6 has planks at x ±2 with three north-facing stairs between them. Fences stand on the
     * four corners, and both rows are plugged underneath.
     */
    private static void placePorch(ChunkSafeGen level, BlockPos origin) {
        for (int dx = -2; dx <= 2; dx++) {
            level.setBlock(origin.offset(dx, -1, MAX_Z + 1), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        level.setBlock(origin.offset(-2, -1, MAX_Z + 2), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(2, -1, MAX_Z + 2), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The stairs face north, toward the door, so the middle three cells form the step up onto
        // the porch.
        for (int dx = -1; dx <= 1; dx++) {
            level.setBlock(origin.offset(dx, -1, MAX_Z + 2), stair(net.minecraft.core.Direction.NORTH, Half.BOTTOM), Block.UPDATE_CLIENTS);
        }
        for (int dx = -2; dx <= 2; dx++) {
            plugThinFoundation(level, origin, dx, MAX_Z + 1);
            plugThinFoundation(level, origin, dx, MAX_Z + 2);
        }
        level.setBlock(origin.offset(-2, 0, MAX_Z + 1), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(2, 0, MAX_Z + 1), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(-2, 0, MAX_Z + 2), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(2, 0, MAX_Z + 2), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    /**
     * Carves the six stairwell cells from dy 0 to 6, then lays a five-step stair. The stair climbs
     * west along z 3 and then north along x -4, reaching the loft floor at (-4,4,1).
     */
    private static void placeStairsToLoft(ChunkSafeGen level, BlockPos origin) {
        int[][] shaft = {
                {MIN_X + 3, MAX_Z - 1}, {MIN_X + 2, MAX_Z - 1}, {MIN_X + 2, MAX_Z - 2},
                {MIN_X + 1, MAX_Z - 1}, {MIN_X + 1, MAX_Z - 2}, {MIN_X + 1, MAX_Z - 3},
        };
        // At z 3 the carved column reaches y 6 and so removes the top slabs that placeRoof set
        // there; the bottom slabs at y 7 stay.
        for (int[] cell : shaft) {
            int dx = cell[0];
            int dz = cell[1];
            for (int dy = 0; dy <= LOFT_Y + 2; dy++) {
                level.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        // Clears headroom two blocks high above the top step and the loft cell north of it at
        // (-4,*,0). Without this, the top step exits into the loft with no room above it.
        level.setBlock(origin.offset(MIN_X + 1, LOFT_Y + 1, 1), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, LOFT_Y + 2, 1), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, LOFT_Y + 1, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, LOFT_Y + 2, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);

        // Each step is one block higher and one cell further along the path. It runs (-2,0,3),
        // (-3,1,3), (-4,2,3), (-4,3,2) and (-4,4,1), and the facing turns from WEST to NORTH where
        // the path turns.
        level.setBlock(origin.offset(MIN_X + 3, 0, MAX_Z - 1), stair(net.minecraft.core.Direction.WEST, Half.BOTTOM), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 2, 1, MAX_Z - 1), stair(net.minecraft.core.Direction.WEST, Half.BOTTOM), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, 2, MAX_Z - 1), stair(net.minecraft.core.Direction.WEST, Half.BOTTOM), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, 3, MAX_Z - 2), stair(net.minecraft.core.Direction.NORTH, Half.BOTTOM), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, LOFT_Y, 1), stair(net.minecraft.core.Direction.NORTH, Half.BOTTOM), Block.UPDATE_CLIENTS);
    }

    private static BlockState stair(net.minecraft.core.Direction facing, Half half) {
        return ModBlocks.INFECTED_STAIRS.defaultBlockState()
                .setValue(StairBlock.FACING, facing)
                .setValue(StairBlock.HALF, half);
    }

    /**
     * Fills the cell two below the origin level with infected dirt only when it is air or
     * replaceable, so existing solid ground is kept.
     */
    private static void plugThinFoundation(ChunkSafeGen level, BlockPos origin, int dx, int dz) {
        BlockPos under = origin.offset(dx, -2, dz);
        if (level.getBlockState(under).isAir() || level.getBlockState(under).canBeReplaced()) {
            level.setBlock(under, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * nextInt(3) yields 0, 1 or 2, so each of the three potted flowers is equally likely.
     */
    private static BlockState pottedInfectedFlower(RandomSource random) {
        return switch (random.nextInt(3)) {
            case 0 -> ModBlocks.POTTED_INFECTED_POPPY.defaultBlockState();
            case 1 -> ModBlocks.POTTED_INFECTED_AZURE_BLUET.defaultBlockState();
            default -> ModBlocks.POTTED_INFECTED_DANDELION.defaultBlockState();
        };
    }

    /**
     * Places fixed furniture at offsets near the walls. The west room holds a crafting table, a
     * slab-on-fence table with an unlit candle, bookshelves and a potted flower. The east room
     * holds logs, a barrel, a candle stand and a bookshelf, and the loft gets one more candle
     * table at dy 5..7.
     */
    private static void placeInteriorFurniture(ChunkSafeGen level, BlockPos origin, RandomSource random) {
        level.setBlock(origin.offset(MIN_X + 2, 0, MIN_Z + 1), Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 3, 0, MIN_Z + 1), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 3, 1, MIN_Z + 1), ModBlocks.INFECTED_SLAB.defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.BOTTOM), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 3, 2, MIN_Z + 1), Blocks.CANDLE.defaultBlockState()
                .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, false), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, 0, MIN_Z + 1), Blocks.BOOKSHELF.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 1, 0, MIN_Z + 2), Blocks.BOOKSHELF.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MIN_X + 2, 0, MIN_Z + 2), pottedInfectedFlower(random), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 2, 0, MIN_Z + 1), ModBlocks.INFECTED_LOG.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, net.minecraft.core.Direction.Axis.Y), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 1, 0, MIN_Z + 1), ModBlocks.INFECTED_LOG.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, net.minecraft.core.Direction.Axis.Y), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 1, 0, MIN_Z + 2), Blocks.BARREL.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 2, 0, MAX_Z - 2), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 2, 1, MAX_Z - 2), Blocks.CANDLE.defaultBlockState()
                .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, false), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 1, 0, MAX_Z - 2), Blocks.BOOKSHELF.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 1, LOFT_Y + 1, MIN_Z + 2), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 1, LOFT_Y + 2, MIN_Z + 2), ModBlocks.INFECTED_SLAB.defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.BOTTOM), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(MAX_X - 1, LOFT_Y + 3, MIN_Z + 2), Blocks.CANDLE.defaultBlockState()
                .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, false), Block.UPDATE_CLIENTS);
    }

    /**
     * Skips entirely if the lantern block is null. Otherwise it hangs a lantern under each of four
     * eave corners at x ±4, z ±5.
     */
    private static void placeEaveLanterns(ChunkSafeGen level, BlockPos origin) {
        if (ModBlocks.BLIGHTIRON_LANTERN == null) return;
        BlockState hanging = ModBlocks.BLIGHTIRON_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
        int[] xs = {MIN_X + 1, MAX_X - 1};
        int[] zs = {MIN_Z - ROOF_OVERHANG, MAX_Z + ROOF_OVERHANG};
        for (int dx : xs) {
            for (int dz : zs) {
                // The plank replaces the bottom eave slab at EAVES_Y and gives the lantern below,
                // at LOFT_Y, a block to hang from.
                level.setBlock(origin.offset(dx, EAVES_Y, dz), ModBlocks.INFECTED_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                level.setBlock(origin.offset(dx, LOFT_Y, dz), hanging, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Leaves are persistent with distance 1, so they will not decay. Nests go under the south
     * overhang at (-3,3,5) and (3,3,5).
     */
    private static void placeNestsUnderEaves(ChunkSafeGen level, BlockPos origin) {
        BlockState leaf = ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState()
                .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.PERSISTENT, true)
                .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.DISTANCE, 1);

        placeEaveNest(level, origin.offset(MIN_X + 2, WALL_TOP, MAX_Z + 1), leaf, net.minecraft.core.Direction.SOUTH);
        placeEaveNest(level, origin.offset(MAX_X - 2, WALL_TOP, MAX_Z + 1), leaf, net.minecraft.core.Direction.SOUTH);
    }

    /**
     * Puts a leaf block above the nest cell and clears the cell below, then places a hive in the
     * cell only if both NestWorldGenHelper checks pass. The leaf is placed first so that the
     * leaves-above check can see it.
     */
    private static void placeEaveNest(ChunkSafeGen level, BlockPos nestPos, BlockState leaf, net.minecraft.core.Direction facing) {
        level.setBlock(nestPos.above(), leaf, Block.UPDATE_CLIENTS);
        level.setBlock(nestPos.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);

        if (NestWorldGenHelper.isDryNestCell(level, nestPos) && NestWorldGenHelper.hasInfectedLeavesAbove(level, nestPos)) {
            level.setBlock(nestPos, ModBlocks.PARASITIC_HIVE.defaultBlockState()
                    .setValue(BeehiveBlock.FACING, facing), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Places a chest inside the east room at (4,0,1) and fills it directly. It then places a
     * loot-table chest in the loft at (2,5,-3).
     */
    private static void placeLoot(ChunkSafeGen level, BlockPos origin, RandomSource random) {
        BlockPos ledgerPos = origin.offset(MAX_X - 1, 0, 1);
        level.setBlock(ledgerPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        BlockEntity ledgerBe = level.getBlockEntity(ledgerPos);
        if (ledgerBe instanceof net.minecraft.world.Container container) {
            // The ledger always goes in slot 13, the middle cell of a 27-slot chest, apart from
            // the slots used for extras.
            container.setItem(13, GuideBookHelper.getApiaryLedger());
            // extras is 1 to 3, so only slots 0, 1 and 2 ever receive items. For example,
            // nextInt(3) returning 2 gives 3 extras in slots 0, 1 and 2.
            int extras = 1 + random.nextInt(3);
            int[] slots = {0, 1, 2, 9, 10, 11, 18, 19, 20};
            for (int i = 0; i < extras && i < slots.length; i++) {
                container.setItem(slots[i], randomCottageBlightiron(random));
            }
        }

        placeLootChest(level, origin.offset(MAX_X - 3, LOFT_Y + 1, MIN_Z + 1), random);
    }

    /**
     * roll 0..4 (50%) gives 2 to 4 raw blightiron. Roll 5..8 (40%) gives 4 to 9 nuggets, and roll
     * 9 (10%) gives one lantern.
     */
    private static ItemStack randomCottageBlightiron(RandomSource random) {
        int roll = random.nextInt(10);
        if (roll < 5) {
            return new ItemStack(ModItems.RAW_BLIGHTIRON, 2 + random.nextInt(3));
        }
        if (roll < 9) {
            return new ItemStack(ModItems.BLIGHTIRON_NUGGET, 4 + random.nextInt(6));
        }
        return new ItemStack(ModBlocks.BLIGHTIRON_LANTERN);
    }

    /**
     * Assigns the loot table and a random seed only when the placed block entity is randomizable.
     * The contents are rolled later from that seed, not here.
     */
    private static void placeLootChest(ChunkSafeGen level, BlockPos pos, RandomSource random) {
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity container) {
            container.setLootTable(LOOT, random.nextLong());
        }
    }

    /**
     * Adds random decay: up to four cobwebs where air remains, up to four log stubs with hanging
     * vines, and yard decorations at z 7. The flower pot at x 3 is always placed; the sapling post
     * at x -3 is placed half the time.
     */
    private static void placeAbandonedAccents(ChunkSafeGen level, BlockPos origin, RandomSource random) {
        BlockPos[] cobwebs = {
                origin.offset(MIN_X + 2, WALL_TOP, MIN_Z + 1),
                origin.offset(MAX_X - 1, WALL_TOP, MAX_Z - 1),
                origin.offset(MIN_X + 2, EAVES_Y, MIN_Z + 1),
                origin.offset(MAX_X - 1, EAVES_Y, MAX_Z - 1),
        };
        for (BlockPos spot : cobwebs) {
            // Each cobweb spot has a 70% chance, and occupied cells are never overwritten.
            if (random.nextFloat() < 0.7F && level.getBlockState(spot).isAir()) {
                level.setBlock(spot, Blocks.COBWEB.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        // Stubs sit one block outside the walls at dy 3: two in front of the south wall and one
        // beside each of the west and east walls.
        placeWallVineStub(level, origin, -2, WALL_TOP, MAX_Z + 1, net.minecraft.core.Direction.Axis.Z, random);
        placeWallVineStub(level, origin, 2, WALL_TOP, MAX_Z + 1, net.minecraft.core.Direction.Axis.Z, random);
        placeWallVineStub(level, origin, MIN_X - 1, WALL_TOP, -1, net.minecraft.core.Direction.Axis.X, random);
        placeWallVineStub(level, origin, MAX_X + 1, WALL_TOP, 1, net.minecraft.core.Direction.Axis.X, random);

        // The sapling stands on a fence over a dirt block, all in the x -3 column at z 7.
        if (random.nextBoolean()) {
            level.setBlock(origin.offset(-3, -1, MAX_Z + 3), ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(origin.offset(-3, 0, MAX_Z + 3), ModBlocks.INFECTED_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(origin.offset(-3, 1, MAX_Z + 3), ModBlocks.INFECTED_SAPLING.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        level.setBlock(origin.offset(3, -1, MAX_Z + 3), ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin.offset(3, 0, MAX_Z + 3), pottedInfectedFlower(random), Block.UPDATE_CLIENTS);
    }

    /**
     * Places a log stub and hangs one or two vine blocks below it, going downward. The last one
     * placed is the vine tip and any before it are vine plant blocks.
     */
    private static void placeWallVineStub(ChunkSafeGen level, BlockPos origin, int dx, int dy, int dz,
                                          net.minecraft.core.Direction.Axis axis, RandomSource random) {
        // nextFloat() > 0.7 skips about 30% of stubs, so each stub appears about 70% of the time.
        if (random.nextFloat() > 0.7F) return;
        BlockPos stubPos = origin.offset(dx, dy, dz);
        BlockState existing = level.getBlockState(stubPos);
        if (!existing.isAir() && !existing.canBeReplaced()) return;
        // Never places a stub in the x ±3 columns at z 5, the cells below the eave nests.
        if (dz == MAX_Z + 1 && (dx == -3 || dx == 3)) return;

        level.setBlock(stubPos, ModBlocks.INFECTED_LOG.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, axis), Block.UPDATE_CLIENTS);
        // With len 2, the vine goes at dy 2 as plant and at dy 1 as the tip. If the second cell is
        // blocked, the loop stops early and leaves only a plant block with no tip.
        int len = 1 + random.nextInt(2);
        for (int i = 1; i <= len; i++) {
            int vineDy = dy - i;
            BlockPos p = origin.offset(dx, vineDy, dz);
            if (!level.getBlockState(p).isAir() || isWindowCell(dx, vineDy, dz)) break;
            level.setBlock(p, i == len
                    ? ModBlocks.WEEPING_HONEYCOMB_VINE.defaultBlockState()
                    : ModBlocks.WEEPING_HONEYCOMB_VINE_PLANT.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Lists exactly the window cells from placeDoorAndWindows and placeGables, so it must change
     * whenever those positions change.
     */
    private static boolean isWindowCell(int dx, int dy, int dz) {
        if (dy == LOFT_Y + 2 && dz == 0 && (dx == MIN_X || dx == MAX_X)) return true;
        if (dy != 1) return false;
        return (dx == MIN_X && (dz == -2 || dz == 2))
                || (dx == MAX_X && (dz == -2 || dz == 2))
                || (dz == MIN_Z && (dx == -3 || dx == 3))
                || (dz == MAX_Z && (dx == -3 || dx == 3));
    }
}
