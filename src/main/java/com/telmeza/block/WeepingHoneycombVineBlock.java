/*
 * Head block of a downward-growing vine. It hands the growth mechanics to GrowingPlantHeadBlock
 * and supplies the direction, shape, growth chance, bonemeal amount and the stem block to leave
 * behind.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Growing tip of a weeping honeycomb vine; its body is {@link ModBlocks#WEEPING_HONEYCOMB_VINE_PLANT}. */
public class WeepingHoneycombVineBlock extends GrowingPlantHeadBlock {
    public static final MapCodec<WeepingHoneycombVineBlock> CODEC = simpleCodec(WeepingHoneycombVineBlock::new);
    /**
     * Column 8 pixels wide that runs from 9 to 16 pixels up, so the tip hangs from the top of its
     * cell.
     */
    private static final VoxelShape SHAPE = Block.column(8.0, 9.0, 16.0);

    public WeepingHoneycombVineBlock(BlockBehaviour.Properties properties) {
        // Grows DOWN. The false flag means no fluid ticks are scheduled, and 0.1 is the chance to
        // grow on each random tick.
        super(properties, Direction.DOWN, SHAPE, false, 0.1);
    }

    @Override
    public MapCodec<WeepingHoneycombVineBlock> codec() {
        return CODEC;
    }

    @Override
    protected int getBlocksToGrowWhenBonemealed(RandomSource random) {
        // Each bonemeal use adds 1 or 2 blocks, since nextInt(2) returns 0 or 1.
        return 1 + random.nextInt(2);
    }

    @Override
    protected boolean canGrowInto(BlockState state) {
        // Only air can be grown into, so growth stops at any solid block or fluid.
        return state.isAir();
    }

    @Override
    protected Block getBodyBlock() {
        return ModBlocks.WEEPING_HONEYCOMB_VINE_PLANT;
    }
}
