/*
 * A filled cauldron whose state records which of four honey strains it holds and a level from 1 to
 * 3. An empty cauldron is the vanilla block, not a state of this one. registerCauldronFilling adds
 * entries to the vanilla empty-cauldron interaction map, so each strain's bottle turns an empty
 * cauldron into this block at level 1. On this block, glass bottles draw honey out and bottles of
 * the same strain pour it back in. World changes happen only on the server, while both sides
 * report success.
 */
package com.telmeza.block;

import com.telmeza.item.HiveHarvestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A cauldron holding up to three bottles of one strain's honey. Glass bottles take
 * honey out (the last one leaves an empty cauldron); bottles of the same strain pour back in.
 */
public class InfectedHoneyCauldronBlock extends Block {
    /**
     * Which honey the cauldron holds; its serialized name is also the variant key passed to the
     * harvest helper to pick the bottle item.
     */
    public static final EnumProperty<Strain> STRAIN = EnumProperty.create("strain", Strain.class);
    /**
     * Starts at 1 because an emptied cauldron is replaced by the vanilla block rather than kept at
     * level 0.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 3);

    /**
     * Each constant's serialized name is the lowercase string used in the block state and as the
     * variant key.
     */
    public enum Strain implements StringRepresentable {
        PARASITIC("parasitic"),
        CRIMSON("crimson"),
        WARPED("warped"),
        VOID("void");

        private final String name;

        Strain(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public InfectedHoneyCauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STRAIN, Strain.PARASITIC).setValue(LEVEL, 1));
    }

    /**
     * Lets each strain's honey bottle fill an empty cauldron with that strain's honey, one level.
     */
    public static void registerCauldronFilling() {
        for (Strain strain : Strain.values()) {
            // Each lambda captures its own loop strain, so the new cauldron takes the strain of
            // the bottle that was used.
            CauldronInteraction.EMPTY.map().put(HiveHarvestHelper.honeyBottleForVariant(strain.getSerializedName()),
                    (state, level, pos, player, hand, stack) -> {
                        if (!level.isClientSide()) {
                            // createFilledResult swaps the honey bottle for a glass bottle in the
                            // player's hand.
                            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(Items.GLASS_BOTTLE)));
                            // The default state already has LEVEL 1, so only the strain needs
                            // setting.
                            level.setBlockAndUpdate(pos, ModBlocks.INFECTED_HONEY_CAULDRON.defaultBlockState().setValue(STRAIN, strain));
                            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
                        }
                        return InteractionResult.SUCCESS;
                    });
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STRAIN, LEVEL);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        String variant = state.getValue(STRAIN).getSerializedName();
        int honey = state.getValue(LEVEL);
        if (stack.is(Items.GLASS_BOTTLE)) {
            if (!level.isClientSide()) {
                player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, HiveHarvestHelper.bottleStackForVariant(variant)));
                // Example: level 3 drops to 2, while level 1 turns back into the vanilla empty
                // cauldron.
                level.setBlockAndUpdate(pos, honey > 1 ? state.setValue(LEVEL, honey - 1) : Blocks.CAULDRON.defaultBlockState());
                level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        // Only a bottle of the same strain pours in, and only below level 3; a full cauldron or
        // another strain's bottle falls through to the default handling.
        if (stack.is(HiveHarvestHelper.honeyBottleForVariant(variant)) && honey < 3) {
            if (!level.isClientSide()) {
                player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(Items.GLASS_BOTTLE)));
                level.setBlockAndUpdate(pos, state.setValue(LEVEL, honey + 1));
                level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }
}
