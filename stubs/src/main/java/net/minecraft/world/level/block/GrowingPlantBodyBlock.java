// Stand-in for Minecraft's GrowingPlantBodyBlock: a stem segment of a vine or kelp.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GrowingPlantBodyBlock extends Block {
    public GrowingPlantBodyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public GrowingPlantBodyBlock(BlockBehaviour.Properties properties, Direction growthDirection, VoxelShape shape,
            boolean scheduleFluidTicks) {
        this(properties);
    }

    /**
     * Null here, where each of Minecraft's plant subclasses returns its own head block.
     */
    protected GrowingPlantHeadBlock getHeadBlock() {
        return null;
    }
}
