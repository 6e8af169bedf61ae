/*
 * Abstract beehive base for the mod's hive variants; each hive is fixed to a variant string that
 * chooses which honeycomb and honey bottle a harvest gives. It adds the lab prefill property to
 * the vanilla hive states and passes drip animation to a helper with the subclass's particle. At
 * full honey it takes over harvesting with shears and bottles. When a player breaks it on the
 * server without silk touch, the bees inside are released in emergency mode before the parent's
 * destroy handling runs.
 */
package com.telmeza.block;

import com.telmeza.item.HiveHarvestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Shared behaviour of the four mod hives: lab prefill state, themed drips,
 * variant honeycomb/honey harvest and angry release when broken without silk touch.
 */
public abstract class VariantHiveBlock extends BeehiveBlock {
    /**
     * Passed unchanged to the harvest helper to choose this variant's honeycomb drop and honey
     * bottle.
     */
    private final String variant;

    protected VariantHiveBlock(BlockBehaviour.Properties properties, String variant) {
        super(properties);
        this.variant = variant;
    }

    /**
     * Particle each subclass supplies for its drip effect.
     */
    protected abstract ParticleOptions dripParticle();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Parent properties are added first so the vanilla hive states stay on the block.
        builder.add(LabHivePrefillHelper.LAB_PREFILL);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        ThemedHiveDripHelper.animateTick(state, level, pos, random, dripParticle());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // Below the maximum honey level, every item goes to the vanilla handling. At full honey,
        // shears and glass bottles are handled here so the harvest gives this variant's items.
        if (state.getValue(HONEY_LEVEL) >= MAX_HONEY_LEVELS) {
            if (HiveHarvestHelper.isShears(stack)) {
                if (!level.isClientSide()) {
                    level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 1.0F, 1.0F);
                    HiveHarvestHelper.dropHoneycomb(level, pos, variant, stack);
                    // Takes one point of durability from the shears in the hand that was used.
                    stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
                    // Sets the hive back to empty honey after the drop.
                    resetHoneyLevel(level, state, pos);
                }
                return InteractionResult.SUCCESS;
            }
            if (stack.is(Items.GLASS_BOTTLE)) {
                if (!level.isClientSide()) {
                    level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
                    // Swaps one glass bottle for the variant's honey bottle and keeps the rest of
                    // the stack.
                    player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, HiveHarvestHelper.bottleStackForVariant(variant)));
                    resetHoneyLevel(level, state, pos);
                }
                return InteractionResult.SUCCESS;
            }
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The release runs only on the server, only without silk touch, and only when a beehive
        // block entity is at the position.
        if (!level.isClientSide() && !HiveSilkTouch.hasSilkTouch(player)
                && level.getBlockEntity(pos) instanceof BeehiveBlockEntity hive) {
            hive.emptyAllLivingFromHive(player, state, BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY);
        }
        // Called after the release, so the parent's break handling still runs.
        return super.playerWillDestroy(level, pos, state, player);
    }
}
