package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Flower of infected ground: grows only on infected grass or dirt, and never above infected honey. */
public class InfectedFlowerBlock extends FlowerBlock {
    /** How far below a flower infected honey keeps it from growing. */
    public static final int HONEY_DEPTH = 2;

    public InfectedFlowerBlock(Holder<MobEffect> suspiciousStewEffect, float effectSeconds, BlockBehaviour.Properties properties) {
        super(suspiciousStewEffect, effectSeconds, properties);
    }

    public static boolean isPreferredFlowerSoil(BlockState state) {
        return state.is(ModBlocks.INFECTED_GRASS_BLOCK) || state.is(ModBlocks.INFECTED_DIRT);
    }

    public static boolean isInfectedHoneySubstrate(BlockState state) {
        return ModBlocks.isInfectedHoneycombBlock(state) || ModBlocks.isInfectedHoneyBlock(state);
    }

    /** True when one of the {@code depth} blocks under {@code pos} is infected honey or honeycomb. */
    public static boolean hasHoneyWithinDepth(BlockGetter level, BlockPos pos, int depth) {
        for (int i = 1; i <= depth; i++) {
            if (isInfectedHoneySubstrate(level.getBlockState(pos.below(i)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return isPreferredFlowerSoil(state);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return super.canSurvive(state, level, pos) && !hasHoneyWithinDepth(level, pos, HONEY_DEPTH);
    }
}
