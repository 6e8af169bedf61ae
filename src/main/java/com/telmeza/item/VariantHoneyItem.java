/*
 * Defines a drinkable honey bottle whose effects depend on the Strain fixed at construction. Using
 * it starts a 40-tick drink at once. When the drink finishes, finishUsingItem fires the
 * consume-item advancement trigger, applies the strain's effects on the server side only, awards
 * the use stat and hands back a glass bottle. The tooltip line is looked up from the strain's
 * name.
 */
package com.telmeza.item;

import com.telmeza.effect.ModEffects;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Drinkable variant honey bottles.
 * - Parasitic: cures poison, hunger + pheromone masking (200 ticks)
 * - Crimson: fire resistance (400 ticks) + short hunger (300 ticks)
 * - Warped: speed (200 ticks) + nausea (160 ticks)
 * - Void: slow falling (300 ticks) + short invisibility (160 ticks) + weakness (200 ticks)
 */
public class VariantHoneyItem extends Item {

    public enum Strain {
        PARASITIC,
        CRIMSON,
        WARPED,
        VOID
    }

    /**
     * Chosen once in the constructor; it picks the effect branch in applyStrainEffects and the
     * suffix of the tooltip translation key.
     */
    private final Strain strain;

    public VariantHoneyItem(Properties properties, Strain strain) {
        super(properties);
        this.strain = strain;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Runs before the checks below, so stack.isEmpty() sees whatever the base implementation
        // did to the stack.
        super.finishUsingItem(stack, level, user);

        if (user instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.CONSUME_ITEM.trigger(serverPlayer, stack);
        }

        // Effects are added only through the server-side level, so they are applied once rather
        // than again on the client copy.
        if (!level.isClientSide()) {
            applyStrainEffects(user);
        }

        if (user instanceof Player player) {
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        // When the last bottle was drunk, the empty stack itself is replaced by a glass bottle in
        // the hand; this happens even for players with infinite materials.
        if (stack.isEmpty()) {
            return new ItemStack(Items.GLASS_BOTTLE);
        }

        // Otherwise the remaining honey stays in hand and a separate bottle goes to the inventory,
        // or is dropped at the player if the inventory is full; players with infinite materials
        // get no extra bottle.
        if (user instanceof Player player && !player.hasInfiniteMaterials()) {
            ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
            if (!player.getInventory().add(bottle)) {
                player.drop(bottle, false);
            }
        }

        return stack;
    }

    /**
     * Every effect uses amplifier 0 (level I), and durations are in ticks at 20 per second, so 200
     * is 10 seconds and 160 is 8. addEffect follows the usual rules for merging with an effect the
     * user already has.
     */
    private void applyStrainEffects(LivingEntity user) {
        switch (strain) {
            case PARASITIC -> {
                // Removes poison outright, whatever its level or remaining time.
                user.removeEffect(MobEffects.POISON);
                // Mild hunger cost plus pheromone masking
                user.addEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 0));
                user.addEffect(new MobEffectInstance(ModEffects.pheromoneMaskingHolder(), 200, 0));
            }
            case CRIMSON -> {
                // Fire resistance benefit with a short hunger cost
                user.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 400, 0));
                user.addEffect(new MobEffectInstance(MobEffects.HUNGER, 300, 0));
            }
            case WARPED -> {
                // Short burst of speed plus a brief unstable stagger
                user.addEffect(new MobEffectInstance(MobEffects.SPEED, 200, 0));
                user.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 160, 0));
            }
            case VOID -> {
                // Brief slow-fall utility with short invisibility and weakness
                user.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 300, 0));
                user.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 160, 0));
                user.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
            }
        }
    }

    /**
     * 40 ticks is 2 seconds of drinking before finishUsingItem runs.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 40;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // The key is built from the lowercased enum name, so VOID gives
        // tooltip.telmeza.honey.void.
        tooltipAdder.accept(Component.translatable("tooltip.telmeza.honey." + strain.name().toLowerCase())
                .withStyle(ChatFormatting.GRAY));
    }
}
