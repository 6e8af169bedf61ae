/*
 * Maps infected and void chorus blocks to the states a hoe or axe turns them into, returning null
 * when the block or the click does not qualify.
 */
package com.telmeza.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ToolInteractions {
	private ToolInteractions() {
	}

	@Nullable
	public static BlockState getHoeTillResult(BlockState state, UseOnContext context) {
		// Tilling needs an infected tillable block, a click on any face except the bottom, and air
		// directly above; each failed check returns null.
		if (!isInfectedTillable(state)) {
			return null;
		}
		if (context.getClickedFace() == Direction.DOWN) {
			return null;
		}
		if (!context.getLevel().getBlockState(context.getClickedPos().above()).isAir()) {
			return null;
		}
		// Farmland starts fully moist (7) when water is nearby or rain falls on the block above,
		// and dry (0) otherwise.
		return ModBlocks.INFECTED_FARMLAND.defaultBlockState().setValue(FarmlandBlock.MOISTURE, InfectedFarmlandBlock.isNearWater(context.getLevel(), context.getClickedPos()) || context.getLevel().isRainingAt(context.getClickedPos().above()) ? 7 : 0);
	}

	public static boolean isInfectedTillable(BlockState state) {
		return state.is(ModBlocks.INFECTED_DIRT) || state.is(ModBlocks.INFECTED_GRASS_BLOCK);
	}

	@Nullable
	public static BlockState getAxeStripResult(BlockState state) {
		if (state.is(ModBlocks.INFECTED_LOG)) {
			// Each stripped variant copies the original AXIS, so a sideways log stays sideways
			// after stripping.
			return ModBlocks.STRIPPED_INFECTED_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
		}
		if (state.is(ModBlocks.INFECTED_WOOD)) {
			return ModBlocks.STRIPPED_INFECTED_WOOD.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
		}
		if (state.is(ModBlocks.VOID_CHORUS_STEM)) {
			return ModBlocks.STRIPPED_VOID_CHORUS_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
		}
		if (state.is(ModBlocks.VOID_CHORUS_WOOD)) {
			return ModBlocks.STRIPPED_VOID_CHORUS_WOOD.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
		}
		return null;
	}
}
