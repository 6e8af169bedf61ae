/*
 * Edible item that, after the normal eating result, tries up to 16 random spots around the eater
 * on the server and teleports the eater to the first one randomTeleport accepts. Players are then
 * put on a 20-tick cooldown for the item.
 */
package com.telmeza.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Void chorus fruit: eaten like chorus fruit, it teleports the eater to a random nearby spot.
 */
public class VoidChorusFruitItem extends Item {
    private static final int TELEPORT_ATTEMPTS = 16;
    private static final double TELEPORT_RANGE = 8.0;
    private static final int COOLDOWN_TICKS = 20;

    public VoidChorusFruitItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        ItemStack result = super.finishUsingItem(stack, level, user);
        if (level.isClientSide()) {
            return result;
        }
        for (int i = 0; i < TELEPORT_ATTEMPTS; i++) {
            double x = user.getX() + (user.getRandom().nextDouble() - 0.5) * 2.0 * TELEPORT_RANGE;
            // Horizontal offsets span ±8 blocks. The vertical offset is nextInt(16) - 8, an
            // integer from -8 to 7.
            double y = user.getY() + (user.getRandom().nextInt((int) TELEPORT_RANGE * 2) - TELEPORT_RANGE);
            double z = user.getZ() + (user.getRandom().nextDouble() - 0.5) * 2.0 * TELEPORT_RANGE;
            if (user.randomTeleport(x, y, z, true)) {
                break;
            }
        }
        // The cooldown is applied whether or not any attempt succeeded.
        if (user instanceof Player player) {
            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        }
        return result;
    }
}
