/*
 * Converts leaf and log block states into their infected counterparts, returning null when a state
 * is not eligible or is already infected, so callers can test the result before placing it. Leaves
 * always map to one infected leaf block. Logs map to one of four infected blocks, chosen by two
 * checks on the block's registry path, and keep their axis and waterlogging.
 */
package com.telmeza.block;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class InfectionConversion {
    private InfectionConversion() {
    }

    public static BlockState convertInfectableLeaves(BlockState state) {
        // Leaves that are already infected return null, so a second pass does not rewrite the same
        // block.
        if (!state.is(ModBlockTags.INFECTABLE_LEAVES) || state.is(ModBlocks.INFECTED_OAK_LEAVES)) {
            return null;
        }
        return InfectionVegetation.copyOnto(ModBlocks.INFECTED_OAK_LEAVES, state);
    }

    public static BlockState convertInfectableLogs(BlockState state) {
        // A log qualifies through either the mod tag or the vanilla log tag. Nether stems and the
        // four infected log blocks are then excluded.
        boolean infectableLog = state.is(ModBlockTags.INFECTABLE_LOGS) || state.is(BlockTags.LOGS);
        if (!infectableLog || state.is(ModBlockTags.CRIMSON_STEMS) || state.is(ModBlockTags.WARPED_STEMS)
                || state.is(ModBlocks.INFECTED_LOG) || state.is(ModBlocks.INFECTED_WOOD)
                || state.is(ModBlocks.STRIPPED_INFECTED_LOG) || state.is(ModBlocks.STRIPPED_INFECTED_WOOD)) {
            return null;
        }

        boolean stripped = isStrippedLog(state);
        boolean wood = isWoodBlock(state);
        // For example, "stripped_oak_wood" is both stripped and wood and gives
        // STRIPPED_INFECTED_WOOD, while "oak_log" is neither and gives INFECTED_LOG.
        Block infected = stripped
                ? (wood ? ModBlocks.STRIPPED_INFECTED_WOOD : ModBlocks.STRIPPED_INFECTED_LOG)
                : (wood ? ModBlocks.INFECTED_WOOD : ModBlocks.INFECTED_LOG);
        BlockState converted = InfectionVegetation.copyOnto(infected, state);
        // Axis and waterlogging are set again explicitly, each only when both states define the
        // property, so setValue cannot throw.
        if (state.hasProperty(RotatedPillarBlock.AXIS) && converted.hasProperty(RotatedPillarBlock.AXIS)) {
            converted = converted.setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
        }
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && converted.hasProperty(BlockStateProperties.WATERLOGGED)) {
            converted = converted.setValue(BlockStateProperties.WATERLOGGED,
                    state.getValue(BlockStateProperties.WATERLOGGED));
        }
        return converted;
    }

    public static boolean isStrippedLog(BlockState state) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // The match is a substring anywhere in the path. A block with no registry key counts as
        // not stripped.
        return key != null && key.getPath().contains("stripped");
    }

    public static boolean isWoodBlock(BlockState state) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (key == null) {
            return false;
        }
        String path = key.getPath();
        // The "_hyphae" suffix lets hyphae-style names pick the wood variant the same way "_wood"
        // does.
        return path.endsWith("_wood") || path.endsWith("_hyphae");
    }
}
