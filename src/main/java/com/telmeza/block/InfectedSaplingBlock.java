/*
 * Sapling that grows with the vanilla oak tree grower and can be planted on infected grass or dirt
 * as well as normal sapling soil. The first growth step only advances its stage. The second grows
 * the oak and, if that succeeds, sweeps a box around the base that converts logs and leaves to
 * their infected forms.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Sapling that grows an oak and infects its logs and leaves. */
public class InfectedSaplingBlock extends SaplingBlock {
    /**
     * Reach in each horizontal direction from the trunk; with the height, the sweep box is 7 by 11
     * by 7, 539 positions.
     */
    private static final int TREE_RADIUS = 3;
    private static final int TREE_HEIGHT = 10;

    public InfectedSaplingBlock(BlockBehaviour.Properties properties) {
        super(TreeGrower.OAK, properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return InfectedFlowerBlock.isPreferredFlowerSoil(state) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // At stage 0 the parent only advances the stage, so the infection sweep runs only when a
        // tree actually grows.
        if (state.getValue(STAGE) == 0) {
            super.advanceTree(level, pos, state, random);
            return;
        }
        if (treeGrower.growTree(level, pos, state, random)) {
            infectTree(level, pos);
        }
    }

    private static void infectTree(ServerLevel level, BlockPos base) {
        for (BlockPos pos : BlockPos.betweenClosed(base.offset(-TREE_RADIUS, 0, -TREE_RADIUS),
                base.offset(TREE_RADIUS, TREE_HEIGHT, TREE_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            // Logs are tried first and leaves only when the block is not a convertible log; null
            // means the block is left as it is.
            BlockState infected = InfectionConversion.convertInfectableLogs(state);
            if (infected == null) {
                infected = InfectionConversion.convertInfectableLeaves(state);
            }
            if (infected != null) {
                // Sends the change to clients without updating neighbours.
                level.setBlock(pos, infected, Block.UPDATE_CLIENTS);
            }
        }
    }
}
