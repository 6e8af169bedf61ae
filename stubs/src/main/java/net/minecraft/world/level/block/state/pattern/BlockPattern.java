// Stand-in for Minecraft's BlockPattern: a 3D grid of predicates matched against a level in any orientation.
package net.minecraft.world.level.block.state.pattern;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

public class BlockPattern {
    private final Predicate<BlockInWorld>[][][] pattern;
    private final int depth;
    private final int height;
    private final int width;

    public BlockPattern(Predicate<BlockInWorld>[][][] pattern) {
        this.pattern = pattern;
        this.depth = pattern.length;
        this.height = pattern[0].length;
        this.width = pattern[0][0].length;
    }

    public BlockPatternMatch find(LevelReader level, BlockPos pos) {
        for (Direction forwards : Direction.values()) {
            for (Direction up : Direction.values()) {
                if (up.getAxis() == forwards.getAxis()) {
                    continue;
                }
                // Origins are chosen so that pos lands on each pattern cell in turn, whereas
                // Minecraft tries origins across a cube stretching from pos toward positive x, y
                // and z.
                for (int z = 0; z < depth; z++) {
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            BlockPos frontTopLeft = pos.subtract(translate(BlockPos.ZERO, forwards, up, x, y, z));
                            BlockPatternMatch match = matches(level, frontTopLeft, forwards, up);
                            if (match != null) {
                                return match;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private BlockPatternMatch matches(LevelReader level, BlockPos frontTopLeft, Direction forwards, Direction up) {
        for (int z = 0; z < depth; z++) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    BlockPos at = translate(frontTopLeft, forwards, up, x, y, z);
                    // Each test reads the level afresh, where Minecraft shares one cache of
                    // positions across a whole search.
                    if (!pattern[z][y][x].test(new BlockInWorld(level, at, false))) {
                        return null;
                    }
                }
            }
        }
        return new BlockPatternMatch(level, frontTopLeft, forwards, up, width, height);
    }

    static BlockPos translate(BlockPos origin, Direction forwards, Direction up, int x, int y, int z) {
        int rightX = forwards.getStepY() * up.getStepZ() - forwards.getStepZ() * up.getStepY();
        int rightY = forwards.getStepZ() * up.getStepX() - forwards.getStepX() * up.getStepZ();
        int rightZ = forwards.getStepX() * up.getStepY() - forwards.getStepY() * up.getStepX();
        return origin.offset(
                rightX * x - up.getStepX() * y + forwards.getStepX() * z,
                rightY * x - up.getStepY() * y + forwards.getStepY() * z,
                rightZ * x - up.getStepZ() * y + forwards.getStepZ() * z);
    }

    public static class BlockPatternMatch {
        private final LevelReader level;
        private final BlockPos frontTopLeft;
        private final Direction forwards;
        private final Direction up;
        private final int width;
        private final int height;

        public BlockPatternMatch(LevelReader level, BlockPos frontTopLeft, Direction forwards, Direction up, int width, int height) {
            this.level = level;
            this.frontTopLeft = frontTopLeft;
            this.forwards = forwards;
            this.up = up;
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public BlockInWorld getBlock(int x, int y, int z) {
            return new BlockInWorld(level, translate(frontTopLeft, forwards, up, x, y, z), false);
        }
    }
}
