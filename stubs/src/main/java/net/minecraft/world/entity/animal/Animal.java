// Stand-in for Minecraft's Animal: breeding, love mode and food.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean isFood(ItemStack stack) {
        return false;
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    public void setInLove(Player player) {
        // The player is ignored; Minecraft records who caused the love mode.
        inLove = 600;
    }

    public int getInLoveTime() {
        return inLove;
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
    }

    protected void playEatingSound() {
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only feeds adults not in love; Minecraft also lets food speed up a baby's growth.
        if (isFood(stack) && getAge() == 0 && canFallInLove()) {
            usePlayerItem(player, hand, stack);
            setInLove(player);
            return InteractionResult.SUCCESS_SERVER;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (inLove > 0) {
            inLove--;
        }
    }
}
