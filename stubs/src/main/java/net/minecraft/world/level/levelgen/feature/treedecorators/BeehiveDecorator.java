// Stand-in for Minecraft's BeehiveDecorator: the tree decorator that may hang a bee nest.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;

public class BeehiveDecorator extends TreeDecorator {
    private final float probability;

    public BeehiveDecorator(float probability) {
        this.probability = probability;
    }

    @Override
    public void place(Context context) {
        if (context.leaves().isEmpty() || context.random().nextFloat() >= probability) {
            return;
        }
        // Uses only the block under the first leaf; Minecraft picks an air spot beside a log at
        // that height and also adds bees.
        BlockPos target = context.leaves().get(0).below();
        if (context.isAir(target)) {
            context.setBlock(target, Blocks.BEE_NEST.defaultBlockState().setValue(BeehiveBlock.FACING, Direction.SOUTH));
        }
    }
}
