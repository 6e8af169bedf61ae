package com.telmeza.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.WallSide;

/**
 * Joins up the connecting blocks worldgen just laid (iron bars, glass panes,
 * fences, walls) with their neighbors, the way the vanilla ones do when a
 * player builds them by hand.
 *
 * <p>Each connecting block's arm states are computed from its horizontal
 * neighbors (and, for walls, the block above) and written back through a
 * {@link ChunkSafeGen}, which only touches positions it allows.
 */
public final class ConnectingBlockGen {

    private ConnectingBlockGen() {}

    /** Whether the block joins up with its neighbors (bars, panes, fences, walls). */
    public static boolean needsConnections(BlockState state) {
        Block block = state.getBlock();
        // CrossCollisionBlock covers fences, bars and panes. Walls need their own check because
        // they use different arm properties.
        return block instanceof CrossCollisionBlock || block instanceof WallBlock;
    }

    /**
     * Write the correct shape state into every connecting block in a box
     * {@code radius} out from {@code centre}, including {@code centre} itself.
     *
     * <p>{@code down} and {@code up} are how far the box runs below and above
     * {@code centre}.
     */
    public static void connectAround(WorldGenLevel level, BlockPos centre,
                                     int radius, int down, int up) {
        // This wraps the level with no bounding box.
        connectAround(new ChunkSafeGen(level, null), centre, radius, down, up);
    }

    public static void connectAround(ChunkSafeGen level, BlockPos centre,
                                     int radius, int down, int up) {
        // Example: radius 3, down 0 and up 2 give a 7x3x7 box of 147 positions from centre.y to
        // centre.y + 2.
        connectInBox(level,
            centre.offset(-radius, -down, -radius),
            centre.offset(radius, up, radius));
    }

    /**
     * Every connecting block in the inclusive box from {@code min} to {@code max}
     * that the region allows. Only changed states are written back.
     */
    public static void connectInBox(ChunkSafeGen level, BlockPos min, BlockPos max) {
        BlockPos.MutableBlockPos walk = new BlockPos.MutableBlockPos();
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    walk.set(x, y, z);
                    // Disallowed positions are skipped before any read or write.
                    if (!level.allows(walk)) continue;
                    BlockState state = level.getBlockState(walk);
                    if (!needsConnections(state)) continue;
                    BlockState connected = connect(level, walk, state);
                    // Comparing by reference works because setValue hands back the same state
                    // instance when the value is unchanged, so untouched blocks are not rewritten.
                    if (connected != state) {
                        // walk is reused across iterations, so an immutable copy is passed to
                        // setBlock.
                        level.setBlock(walk.immutable(), connected, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * What {@code state} should be at {@code pos} once it can see its neighbors.
     * Only reads; non-connecting blocks are returned unchanged.
     */
    public static BlockState connect(BlockGetter level, BlockPos pos, BlockState state) {
        Block block = state.getBlock();
        if (block instanceof WallBlock) return connectWall(level, pos, state);
        if (!(block instanceof CrossCollisionBlock)) return state;

        BlockState out = state;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = pos.relative(direction);
            BlockState neighborState = level.getBlockState(neighbor);
            // The neighbour's face is tested from its side that faces back toward pos.
            boolean sturdy = neighborState.isFaceSturdy(level, neighbor, direction.getOpposite());
            boolean arm = attaches(state, neighborState, sturdy, direction.getOpposite());
            // Every horizontal arm is overwritten, so any stale arm from the placed state is
            // cleared.
            out = out.setValue(arm(direction), arm);
        }
        return out;
    }

    /**
     * Whether a cross-collision block attaches to its neighbor: fences by
     * {@link #fenceConnects}, iron bars by their own {@code attachsTo}, anything
     * else by {@link #paneConnects}.
     */
    private static boolean attaches(BlockState self, BlockState neighbor,
                                    boolean sturdy, Direction interfaceDirection) {
        Block block = self.getBlock();
        if (block instanceof FenceBlock) {
            return fenceConnects(self, neighbor, sturdy, interfaceDirection);
        }
        if (block instanceof IronBarsBlock bars) {
            // Glass panes extend IronBarsBlock, so they also use this check. The pane fallback
            // covers other CrossCollisionBlocks only.
            return bars.attachsTo(neighbor, sturdy);
        }
        return paneConnects(neighbor, sturdy);
    }

    /**
     * {@code FenceBlock#connectsTo}: a gate joins when it faces the right way,
     * another fence joins when both are wooden or both are not, and anything
     * else joins on a sturdy face that is not a connection exception.
     */
    private static boolean fenceConnects(BlockState self, BlockState neighbor,
                                         boolean sturdy, Direction interfaceDirection) {
        if (neighbor.getBlock() instanceof FenceGateBlock) {
            return FenceGateBlock.connectsToDirection(neighbor, interfaceDirection);
        }
        // Wooden and non-wooden fences never join through this rule; each joins only its own kind.
        if (neighbor.is(BlockTags.FENCES)
            && neighbor.is(BlockTags.WOODEN_FENCES) == self.is(BlockTags.WOODEN_FENCES)) {
            return true;
        }
        return !Block.isExceptionForConnection(neighbor) && sturdy;
    }

    /** {@code IronBarsBlock#attachsTo}. */
    private static boolean paneConnects(BlockState neighbor, boolean sturdy) {
        return neighbor.getBlock() instanceof IronBarsBlock
            || neighbor.is(BlockTags.WALLS)
            || (!Block.isExceptionForConnection(neighbor) && sturdy);
    }

    /**
     * {@code WallBlock}'s arm and post rules: connected arms are tall when a wall
     * or a sturdy face sits above, low otherwise, and the post stays up unless
     * the wall is a straight two-arm run with nothing on top.
     */
    private static BlockState connectWall(BlockGetter level, BlockPos pos, BlockState state) {
        BlockPos abovePos = pos.above();
        BlockState above = level.getBlockState(abovePos);
        // This one flag decides both the arm height (TALL or LOW) and whether the post is forced
        // up.
        boolean postAbove = above.is(BlockTags.WALLS)
            || above.isFaceSturdy(level, abovePos, Direction.DOWN);

        BlockState out = state;
        int arms = 0;
        boolean north = false;
        boolean east = false;
        boolean south = false;
        boolean west = false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = pos.relative(direction);
            BlockState neighborState = level.getBlockState(neighbor);
            boolean sturdy = neighborState.isFaceSturdy(level, neighbor, direction.getOpposite());
            boolean arm = wallConnects(neighborState, sturdy, direction.getOpposite());
            if (arm) {
                arms++;
                switch (direction) {
                    case NORTH -> north = true;
                    case EAST -> east = true;
                    case SOUTH -> south = true;
                    case WEST -> west = true;
                    default -> { }
                }
            }
            out = out.setValue(wallArm(direction),
                arm ? (postAbove ? WallSide.TALL : WallSide.LOW) : WallSide.NONE);
        }

        // A straight run (exactly two opposite arms) drops the post unless
        // something sits on top.
        boolean straight = arms == 2 && ((north && south && !east && !west)
            || (east && west && !north && !south));
        boolean up = !straight || postAbove;
        // Guarded so a wall subclass without UP is left as is.
        if (state.hasProperty(BlockStateProperties.UP)) {
            out = out.setValue(BlockStateProperties.UP, up);
        }
        return out;
    }

    /** {@code WallBlock#connectsTo}. */
    private static boolean wallConnects(BlockState neighbor, boolean sturdy,
                                        Direction interfaceDirection) {
        if (neighbor.is(BlockTags.WALLS)) return true;
        if (neighbor.getBlock() instanceof FenceGateBlock) {
            return FenceGateBlock.connectsToDirection(neighbor, interfaceDirection);
        }
        return !Block.isExceptionForConnection(neighbor) && sturdy;
    }

    private static BooleanProperty arm(Direction direction) {
        return switch (direction) {
            case NORTH -> BlockStateProperties.NORTH;
            case EAST -> BlockStateProperties.EAST;
            case SOUTH -> BlockStateProperties.SOUTH;
            case WEST -> BlockStateProperties.WEST;
            // Only horizontal directions reach here, because the callers loop over
            // Direction.Plane.HORIZONTAL.
            default -> throw new IllegalArgumentException("Not horizontal: " + direction);
        };
    }

    private static EnumProperty<WallSide> wallArm(Direction direction) {
        return switch (direction) {
            case NORTH -> BlockStateProperties.NORTH_WALL;
            case EAST -> BlockStateProperties.EAST_WALL;
            case SOUTH -> BlockStateProperties.SOUTH_WALL;
            case WEST -> BlockStateProperties.WEST_WALL;
            default -> throw new IllegalArgumentException("Not horizontal: " + direction);
        };
    }
}
