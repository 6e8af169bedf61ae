/*
 * Defines a spreading fluid with water-like flow rules, shared by a Source and a Flowing variant
 * that differ only in whether a state is a source and where its amount comes from. The shared
 * getters fetch the registered source and flowing fluids, the bucket, the drip particle and the
 * block, so all of these must be registered before the fluid is used. isSame treats both variants
 * as one fluid for spreading and replacement.
 */
package com.telmeza.fluid;

import com.telmeza.block.ModBlocks;
import com.telmeza.item.ModItems;
import com.telmeza.particle.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Infected water: flows and forms sources like water, with its own bucket, block and drips.
 */
public abstract class InfectedWaterFluid extends FlowingFluid {

    @Override
    public Fluid getFlowing() {
        return ModFluids.FLOWING_INFECTED_WATER.get();
    }

    @Override
    public Fluid getSource() {
        return ModFluids.INFECTED_WATER.get();
    }

    @Override
    public Item getBucket() {
        return ModItems.INFECTED_WATER_BUCKET;
    }

    @Override
    public ParticleOptions getDripParticle() {
        return ModParticles.DRIPPING_INFECTED_WATER;
    }

    @Override
    protected boolean canConvertToSource(ServerLevel level) {
        // New sources form from neighbouring sources every time, since the level argument is never
        // consulted.
        return true;
    }

    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // The block entity is looked up only when the washed-away block has one, so dropResources
        // can take it into account.
        BlockEntity blockEntity = state.hasBlockEntity() ? level.getBlockEntity(pos) : null;
        Block.dropResources(state, level, pos, blockEntity);
    }

    @Override
    protected int getSlopeFindDistance(LevelReader level) {
        // Flowing fluid searches up to 4 blocks sideways for a drop to head toward.
        return 4;
    }

    @Override
    protected int getDropOff(LevelReader level) {
        // Each spread step loses 1 level, so from a source of 8 the flow runs 7 blocks on flat
        // ground.
        return 1;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // The fluid spreads one step every 5 ticks.
        return 5;
    }

    @Override
    protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        // Another fluid can displace this one only when it arrives moving down and is not infected
        // water itself.
        return direction == Direction.DOWN && !isSame(fluid);
    }

    @Override
    protected float getExplosionResistance() {
        return 100.0F;
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        // Maps the fluid state to the infected water block, carrying over LEVEL from
        // getLegacyLevel.
        return ModBlocks.INFECTED_WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    public static class Source extends InfectedWaterFluid {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }

        @Override
        public int getAmount(FluidState state) {
            // Sources are always full at 8 and carry no LEVEL property.
            return 8;
        }
    }

    public static class Flowing extends InfectedWaterFluid {
        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only the flowing variant adds LEVEL, which its getAmount reads back.
            builder.add(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }
    }
}
