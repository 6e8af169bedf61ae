/*
 * Replaces plants near infected ground with infected versions. convertAround picks the positions
 * and convertPlant handles each one: it skips air and already-infected plants, asks getReplacement
 * for a target state, and then writes either both halves of a double plant or a single block with
 * matching properties copied over. copySharedProperties and copyOnto move block-state properties
 * between different blocks by name and allowed value; InfectionConversion also uses them.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public final class InfectionVegetation {
    private InfectionVegetation() {
    }

    /**
     * Visits ten positions around the infected block: the block above, each horizontal neighbour
     * and the block above it, and finally two blocks up. The ground block itself is never changed.
     */
    public static void convertAround(LevelAccessor level, BlockPos infectedGround) {
        convertPlant(level, infectedGround.above());
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = infectedGround.relative(direction);
            convertPlant(level, side);
            convertPlant(level, side.above());
        }
        // If a double plant was converted at the block above, this position already holds its
        // infected upper half and is skipped.
        convertPlant(level, infectedGround.above(2));
    }

    public static boolean convertPlant(LevelAccessor level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // This early exit keeps infected plants from being rewritten every time spread reaches
        // them.
        if (state.isAir() || isAlreadyInfectedPlant(state)) {
            return false;
        }

        BlockState replacement = getReplacement(state);
        if (replacement == null) {
            return false;
        }

        // Double plants go through convertDoublePlant with the replacement as is, so the
        // single-block property copy below is not applied to them.
        if (isDoublePlant(state)) {
            return convertDoublePlant(level, pos, state, replacement);
        }

        // UPDATE_CLIENTS sends the change to clients without notifying neighbouring blocks.
        level.setBlock(pos, copySharedProperties(state, replacement), Block.UPDATE_CLIENTS);
        return true;
    }

    private static boolean isAlreadyInfectedPlant(BlockState state) {
        return state.is(ModBlocks.INFECTED_SHORT_GRASS)
                || state.is(ModBlocks.INFECTED_FERN)
                || state.is(ModBlocks.INFECTED_TALL_GRASS)
                || state.is(ModBlocks.INFECTED_VINE)
                || state.is(ModBlocks.WEEPING_HONEYCOMB_VINE)
                || state.is(ModBlocks.WEEPING_HONEYCOMB_VINE_PLANT);
    }

    /**
     * Returns null for infected plants and for any block not listed here. Large fern collapses
     * into infected tall grass. Only vines keep their face properties through
     * copySharedProperties; the other cases use the default state.
     */
    public static BlockState getReplacement(BlockState state) {
        if (state.is(ModBlocks.INFECTED_SHORT_GRASS)
                || state.is(ModBlocks.INFECTED_FERN)
                || state.is(ModBlocks.INFECTED_TALL_GRASS)
                || state.is(ModBlocks.INFECTED_VINE)
                || state.is(ModBlocks.WEEPING_HONEYCOMB_VINE)
                || state.is(ModBlocks.WEEPING_HONEYCOMB_VINE_PLANT)) {
            return null;
        }
        if (state.is(Blocks.SHORT_GRASS)) {
            return ModBlocks.INFECTED_SHORT_GRASS.defaultBlockState();
        }
        if (state.is(Blocks.FERN)) {
            return ModBlocks.INFECTED_FERN.defaultBlockState();
        }
        if (state.is(Blocks.TALL_GRASS) || state.is(Blocks.LARGE_FERN)) {
            return ModBlocks.INFECTED_TALL_GRASS.defaultBlockState();
        }
        if (state.is(Blocks.VINE)) {
            return copySharedProperties(state, ModBlocks.INFECTED_VINE.defaultBlockState());
        }
        if (state.is(Blocks.WEEPING_VINES) || state.is(Blocks.CAVE_VINES) || state.is(Blocks.CAVE_VINES_PLANT)) {
            return ModBlocks.WEEPING_HONEYCOMB_VINE.defaultBlockState();
        }
        if (state.is(Blocks.WEEPING_VINES_PLANT)) {
            return ModBlocks.WEEPING_HONEYCOMB_VINE_PLANT.defaultBlockState();
        }
        return null;
    }

    private static boolean isDoublePlant(BlockState state) {
        // True for vanilla tall grass, large fern and infected tall grass.
        return state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.LARGE_FERN)
                || state.is(ModBlocks.INFECTED_TALL_GRASS)
                || (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && (state.is(Blocks.TALL_GRASS) || state.is(Blocks.LARGE_FERN)));
    }

    private static boolean convertDoublePlant(LevelAccessor level, BlockPos pos, BlockState state,
            BlockState replacement) {
        BlockPos lower;
        BlockPos upper;
        // A state without the half property is treated as the lower half.
        DoubleBlockHalf half = state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                ? state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF)
                : DoubleBlockHalf.LOWER;
        // For example, an upper half at y=65 gives lower=64 and upper=65; a lower half at y=64
        // gives the same pair.
        if (half == DoubleBlockHalf.LOWER) {
            lower = pos;
            upper = pos.above();
        } else {
            lower = pos.below();
            upper = pos;
        }

        // setValue requires the replacement to define DOUBLE_BLOCK_HALF.
        BlockState lowerState = replacement.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        BlockState upperState = replacement.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
        // The lower half is written first with UPDATE_KNOWN_SHAPE, so neighbour shape updates are
        // skipped while the upper position still holds the old plant. The upper half is then
        // written over it.
        level.setBlock(lower, lowerState, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        level.setBlock(upper, upperState, Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Returns to unchanged if either state is null or both are the same instance. Otherwise it
     * starts from to and overwrites each property whose name exists on to's block and whose value
     * that property accepts.
     */
    public static BlockState copySharedProperties(BlockState from, BlockState to) {
        if (from == null || to == null || from == to) {
            return to;
        }

        BlockState result = to;
        StateDefinition<Block, BlockState> destDefinition = to.getBlock().getStateDefinition();
        for (Property<?> sourceProp : from.getProperties()) {
            Property<?> destProp = destDefinition.getProperty(sourceProp.getName());
            if (destProp == null) {
                continue;
            }
            // A matching name is not enough: the value must also be one of the destination
            // property's possible values, otherwise it is skipped.
            Comparable<?> value = copyValue(from, sourceProp, destProp);
            if (value != null) {
                result = trySetAny(result, destProp, value);
            }
        }
        return result;
    }

    public static BlockState copyOnto(Block dest, BlockState original) {
        if (dest == null || original == null) {
            return original;
        }
        // withPropertiesOf first copies the properties both blocks share, then the name-based pass
        // fills in any others that match. If dest is null, original is returned unchanged.
        return copySharedProperties(original, dest.withPropertiesOf(original));
    }

    // Returns the source value only if the destination property accepts it.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparable<?> copyValue(BlockState from, Property<?> sourceProp, Property<?> destProp) {
        Comparable value = from.getValue(sourceProp);
        if (value != null && destProp.getPossibleValues().contains(value)) {
            return value;
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState trySetAny(BlockState state, Property<?> property, Comparable<?> value) {
        // trySetValue leaves the state unchanged when it lacks the property. The raw casts bridge
        // the wildcard types.
        return state.trySetValue((Property) property, (Comparable) value);
    }
}
