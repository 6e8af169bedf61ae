/*
 * Sign block entity bound to the mod's hanging sign entity type, with smaller line height and line
 * width than a standing sign.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Hanging sign of the mod's wood sets: shorter, narrower lines than a standing sign. */
public class InfectedHangingSignBlockEntity extends SignBlockEntity {
    /**
     * Vertical spacing between text lines.
     */
    private static final int TEXT_LINE_HEIGHT = 9;
    /**
     * Maximum width of one line of sign text.
     */
    private static final int MAX_TEXT_LINE_WIDTH = 60;

    public InfectedHangingSignBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.INFECTED_HANGING_SIGN_ENTITY, pos, state);
    }

    @Override
    public int getTextLineHeight() {
        return TEXT_LINE_HEIGHT;
    }

    @Override
    public int getMaxTextLineWidth() {
        return MAX_TEXT_LINE_WIDTH;
    }
}
