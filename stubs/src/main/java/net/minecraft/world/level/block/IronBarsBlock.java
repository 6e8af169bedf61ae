// Stand-in for Minecraft's IronBarsBlock: bars that connect to their neighbours.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false)
                .setValue(EAST, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
                .setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, WATERLOGGED);
    }

    public final boolean attachsTo(BlockState state, boolean faceSturdy) {
        // Walls are matched by the WallBlock class here; Minecraft checks the walls block tag
        // instead.
        return !isExceptionForConnection(state) && faceSturdy || state.getBlock() instanceof IronBarsBlock
                || state.getBlock() instanceof WallBlock;
    }
}
