// Stand-in for Minecraft's GrowingPlantBodyBlock: a stem segment of a vine or kelp.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GrowingPlantBodyBlock extends Block {
    public GrowingPlantBodyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
