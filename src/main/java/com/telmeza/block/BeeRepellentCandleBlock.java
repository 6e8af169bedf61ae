/*
 * A candle block that adds a FUELED boolean to the vanilla candle states and owns a block entity
 * whose ticker runs only on the server. Using any honeycomb on it on the server asks the candle
 * manager to refill the candle at this position with the configured burn ticks per honeycomb. One
 * item is then consumed unless the player has infinite materials. Any other item falls through to
 * normal candle use.
 */
package com.telmeza.block;

import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.config.ModConfig;
import com.telmeza.item.HiveHarvestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A candle that wards bees while lit and fuelled; infected honeycomb refuels it.
 */
public class BeeRepellentCandleBlock extends CandleBlock implements EntityBlock {
    /**
     * Declared here and added to the state definition; the default state sets it to false.
     */
    public static final BooleanProperty FUELED = BooleanProperty.create("fueled");

    public BeeRepellentCandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FUELED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent call must come first so the candle's own properties stay in the definition
        // alongside FUELED.
        super.createBlockStateDefinition(builder);
        builder.add(FUELED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BeeRepellentCandleBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client or for any type other than this mod's candle entity, so
        // the cast below only applies to the matching type.
        if (level.isClientSide() || type != ModBlocks.BEE_REPELLENT_CANDLE_ENTITY) {
            return null;
        }
        // The double cast is unchecked, but it holds because the type was compared with the candle
        // entity type just above.
        return (BlockEntityTicker<T>) (BlockEntityTicker<BeeRepellentCandleBlockEntity>) BeeRepellentCandleBlockEntity::serverTick;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        if (!HiveHarvestHelper.isAnyHoneycomb(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // Refilling and item use happen only on the server; the client still returns SUCCESS, so
        // the hand swings without changing anything.
        if (level instanceof ServerLevel serverLevel) {
            BeeRepellentCandleManager.refillCandle(serverLevel, pos, ModConfig.get().candleBurnTicksPerHoneycomb);
            // Players with infinite materials keep their honeycomb.
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
