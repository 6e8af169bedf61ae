/*
 * Block for the queen's throne, with a horizontal FACING property and a throne block entity at its
 * position. On placement it turns toward the placer, using the opposite of the direction the
 * player is looking. Item use goes first to the queen re-summon logic, and only a PASS result
 * falls back to the default item handling. The codec is built from the constructor that takes only
 * properties.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;
import com.telmeza.worldgen.HiveQueenResummon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Hive Queen's throne at the heart of her nest. A Queen Comb used on it in the
 * boss chamber re-summons the queen; the block is drawn by its block entity renderer.
 */
public class HiveThroneBlock extends BaseEntityBlock {
    /**
     * Built from the single-argument constructor, so it carries only block properties.
     */
    public static final MapCodec<HiveThroneBlock> CODEC = simpleCodec(HiveThroneBlock::new);
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public HiveThroneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback until placement picks a facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Example: a player looking north places a throne that faces south, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HiveThroneBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // The final true is passed to the re-summon check as is; any result other than PASS,
        // success or failure, ends handling here.
        InteractionResult result = HiveQueenResummon.tryUse(stack, state, level, pos, player, hand, true);
        if (result != InteractionResult.PASS) {
            return result;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }
}
