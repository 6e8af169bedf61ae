// Stand-in for Minecraft's TreeDecorator: decorates a grown tree through a placement context.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TreeDecorator {
    /**
     * Empty here; abstract in Minecraft, where each decorator supplies it.
     */
    public void place(Context context) {
    }

    /**
     * Has no log or root lists, which Minecraft's context also carries.
     */
    public static final class Context {
        private final LevelAccessor level;
        private final BiConsumer<BlockPos, BlockState> decorationSetter;
        private final RandomSource random;
        private final List<BlockPos> leaves;

        public Context(LevelAccessor level, BiConsumer<BlockPos, BlockState> decorationSetter, RandomSource random,
                       List<BlockPos> leaves) {
            this.level = level;
            this.decorationSetter = decorationSetter;
            this.random = random;
            this.leaves = leaves;
        }

        public void setBlock(BlockPos pos, BlockState state) {
            decorationSetter.accept(pos, state);
        }

        public boolean isAir(BlockPos pos) {
            return level.getBlockState(pos).isAir();
        }

        public RandomSource random() {
            return random;
        }

        public List<BlockPos> leaves() {
            return leaves;
        }
    }
}
