package com.telmeza.block;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Silk touch check for hives, driven by the
 * {@code #minecraft:prevents_bee_spawns_when_mining} enchantment tag.
 */
public final class HiveSilkTouch {
    private HiveSilkTouch() {
    }

    /**
     * Whether the held main-hand item carries one of the enchantments in
     * {@code #minecraft:prevents_bee_spawns_when_mining}.
     */
    public static boolean hasSilkTouch(Player player) {
        // Only the main hand counts. The tag decides which enchantments qualify, so data packs can
        // change the set.
        return EnchantmentHelper.hasTag(
                player.getMainHandItem(),
                net.minecraft.tags.EnchantmentTags.PREVENTS_BEE_SPAWNS_WHEN_MINING);
    }
}
