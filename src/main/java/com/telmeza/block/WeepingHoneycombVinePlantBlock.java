/*
 * Stem block of the downward vine. GrowingPlantBodyBlock handles its behaviour, and this class
 * names the head block to use when a stem segment has to become the vine's end.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stem of a weeping honeycomb vine; its head is {@link ModBlocks#WEEPING_HONEYCOMB_VINE}. */
public class WeepingHoneycombVinePlantBlock extends GrowingPlantBodyBlock {
    public static final MapCodec<WeepingHoneycombVinePlantBlock> CODEC = simpleCodec(WeepingHoneycombVinePlantBlock::new);
    /**
     * Column 14 pixels wide that spans the full block height.
     */
    private static final VoxelShape SHAPE = Block.column(14.0, 0.0, 16.0);

    public WeepingHoneycombVinePlantBlock(BlockBehaviour.Properties properties) {
        super(properties, Direction.DOWN, SHAPE, false);
    }

    @Override
    public MapCodec<WeepingHoneycombVinePlantBlock> codec() {
        return CODEC;
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        // The cast holds only if the registered WEEPING_HONEYCOMB_VINE is a GrowingPlantHeadBlock;
        // if it is not, this throws ClassCastException.
        return (GrowingPlantHeadBlock) ModBlocks.WEEPING_HONEYCOMB_VINE;
    }
}
