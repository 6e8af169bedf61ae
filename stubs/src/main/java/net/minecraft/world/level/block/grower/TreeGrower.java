// Stand-in for Minecraft's TreeGrower: grows a plain tree of one log and leaf kind at a sapling.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeGrower {
    public static final TreeGrower OAK = new TreeGrower("oak");

    private final String name;

    public TreeGrower(String name) {
        this.name = name;
    }

    /**
     * Every grower grows this same small oak whatever its name, where Minecraft's grower places
     * the tree feature configured for it.
     */
    public boolean growTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        int height = 4 + random.nextInt(3);
        for (int y = 1; y <= height; y++) {
            if (!level.getBlockState(pos.above(y)).canBeReplaced()) {
                return false;
            }
        }
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState();
        for (int dy = height - 2; dy <= height + 1; dy++) {
            int radius = dy > height - 1 ? 1 : 2;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos leafPos = pos.offset(dx, dy, dz);
                    if (level.getBlockState(leafPos).canBeReplaced()) {
                        level.setBlock(leafPos, leaves, Block.UPDATE_ALL);
                    }
                }
            }
        }
        for (int y = 0; y < height; y++) {
            level.setBlock(pos.above(y), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
