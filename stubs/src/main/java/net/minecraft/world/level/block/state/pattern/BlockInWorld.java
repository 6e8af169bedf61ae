// Stand-in for Minecraft's BlockInWorld: a position in a level whose block state is read on demand.
package net.minecraft.world.level.block.state.pattern;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class BlockInWorld {
    private final LevelReader level;
    private final BlockPos pos;
    private BlockState state;

    /**
     * loadChunks is ignored; getState always reads the level, unlike Minecraft, which leaves
     * unloaded positions null.
     */
    public BlockInWorld(LevelReader level, BlockPos pos, boolean loadChunks) {
        this.level = level;
        this.pos = pos.immutable();
    }

    public static Predicate<BlockInWorld> hasState(Predicate<BlockState> predicate) {
        return block -> block != null && predicate.test(block.getState());
    }

    public BlockState getState() {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        return state;
    }

    public BlockPos getPos() {
        return pos;
    }
}
