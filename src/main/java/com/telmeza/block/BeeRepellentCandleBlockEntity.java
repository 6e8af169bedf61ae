/*
 * Keeps a candle's remaining burn time as a tick count and keeps the block's FUELED and LIT
 * properties, and its registration with BeeRepellentCandleManager, in step with that count.
 * addFuel raises the count and marks the block FUELED. serverTick burns one tick per tick while
 * lit and reconciles state and registration either way. The count persists under "FuelTicks".
 */
package com.telmeza.block;

import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Tracks fuel while a bee repellent candle is lit.
 */
public class BeeRepellentCandleBlockEntity extends BlockEntity {
    /**
     * Remaining burn time in ticks; addFuel caps it at the configured maximum, and loading only
     * clamps it to be non-negative.
     */
    private int fuelTicks;

    public BeeRepellentCandleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.BEE_REPELLENT_CANDLE_ENTITY, pos, state);
    }

    public int getFuelTicks() {
        return fuelTicks;
    }

    public void addFuel(int ticks) {
        // The cap is the configured maximum but never below 20, and each call adds at least one
        // tick, so zero or negative input still adds 1; with max 200 and fuel 190, addFuel(50)
        // leaves 200.
        int max = Math.max(20, ModConfig.get().candleMaxFuelTicks);
        fuelTicks = Math.min(max, fuelTicks + Math.max(1, ticks));
        if (level != null) {
            BlockState current = getBlockState();
            // LIT is re-set to its own value, so only FUELED changes here; without a level the
            // block state is left for serverTick to correct.
            level.setBlock(worldPosition, current.setValue(BeeRepellentCandleBlock.LIT, current.getValue(BeeRepellentCandleBlock.LIT)).setValue(BeeRepellentCandleBlock.FUELED, true), Block.UPDATE_ALL);
        }
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BeeRepellentCandleBlockEntity entity) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        boolean lit = state.getValue(BeeRepellentCandleBlock.LIT);
        boolean fueledState = state.getValue(BeeRepellentCandleBlock.FUELED);

        // Repairs a block whose FUELED flag lags behind stored fuel, then re-reads the state so
        // the setValue calls below start from the updated block.
        if (entity.fuelTicks > 0 && !fueledState) {
            level.setBlock(pos, state.setValue(BeeRepellentCandleBlock.FUELED, true), Block.UPDATE_ALL);
            state = level.getBlockState(pos);
            fueledState = true;
        }

        // While lit with fuel, one tick is spent; reaching zero turns the candle off, clears
        // FUELED and unregisters it, otherwise it is re-registered each tick, and the early return
        // skips the cleanup below.
        if (lit && entity.fuelTicks > 0) {
            entity.fuelTicks--;
            if (entity.fuelTicks <= 0) {
                entity.fuelTicks = 0;
                level.setBlock(pos, state.setValue(BeeRepellentCandleBlock.LIT, false).setValue(BeeRepellentCandleBlock.FUELED, false), Block.UPDATE_ALL);
                BeeRepellentCandleManager.unregisterActiveCandle(serverLevel, pos);
            } else {
                BeeRepellentCandleManager.registerActiveCandle(serverLevel, pos);
            }
            entity.setChanged();
            return;
        }

        // Not burning: a stale FUELED flag is cleared once fuel is gone, and the candle is
        // unregistered whenever it is unlit or empty.
        if (entity.fuelTicks <= 0 && fueledState) {
            level.setBlock(pos, state.setValue(BeeRepellentCandleBlock.LIT, false).setValue(BeeRepellentCandleBlock.FUELED, false), Block.UPDATE_ALL);
        }
        if (!lit || entity.fuelTicks <= 0) {
            BeeRepellentCandleManager.unregisterActiveCandle(serverLevel, pos);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("FuelTicks", fuelTicks);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing or negative saved value loads as 0; the upper cap is only applied by the next
        // addFuel.
        fuelTicks = Math.max(0, input.getIntOr("FuelTicks", 0));
    }
}
