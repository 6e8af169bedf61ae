/*
 * Variant-keyed loot for hive and nest harvesting. Each variant string selects a honey bottle, a
 * honeycomb and a random extra drop, and the two-argument dropHoneycomb delegates to the
 * four-argument one with an empty tool. Any variant string not listed in a switch falls to the
 * parasitic defaults.
 */
package com.telmeza.item;

import com.telmeza.block.ModBlocks;
import com.telmeza.enchantment.ModEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Loot and tooling for hive/nest harvesting.
 */
public final class HiveHarvestHelper {
    /**
     * Item tag that isAnyHoneycomb tests membership against.
     */
    public static final TagKey<Item> INFECTED_HONEYCOMBS = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("telmeza", "infected_honeycombs")
    );

    private HiveHarvestHelper() {
    }

    /**
     * Accepts vanilla shears or the blightiron shears, nothing else.
     */
    public static boolean isShears(ItemStack stack) {
        return stack.is(Items.SHEARS) || stack.is(ModItems.BLIGHTIRON_SHEARS);
    }

    /**
     * Only crimson, warped and void are matched; any other string, including parasitic, gives the
     * infected honey bottle.
     */
    public static Item honeyBottleForVariant(String variant) {
        return switch (variant) {
            case "crimson" -> ModItems.CRIMSON_HONEY;
            case "warped" -> ModItems.WARPED_HONEY;
            case "void" -> ModItems.VOID_HONEY;
            default -> ModItems.INFECTED_HONEY;
        };
    }

    /**
     * Returns a new single-item stack of the matching bottle on each call.
     */
    public static ItemStack bottleStackForVariant(String variant) {
        return new ItemStack(honeyBottleForVariant(variant));
    }

    /**
     * Same mapping as the bottle switch; unmatched strings give the infected honeycomb.
     */
    public static Item honeycombForVariant(String variant) {
        return switch (variant) {
            case "crimson" -> ModItems.CRIMSON_HONEYCOMB;
            case "warped" -> ModItems.WARPED_HONEYCOMB;
            case "void" -> ModItems.VOID_HONEYCOMB;
            default -> ModItems.INFECTED_HONEYCOMB;
        };
    }

    public static boolean isAnyHoneycomb(ItemStack stack) {
        return stack.is(INFECTED_HONEYCOMBS);
    }

    /**
     * Passes an empty stack as the tool to the four-argument overload.
     */
    public static void dropHoneycomb(Level level, BlockPos pos, String variant) {
        dropHoneycomb(level, pos, variant, ItemStack.EMPTY);
    }

    /**
     * Drops three combs, then one more per comb harvest level of the tool; with level 2 that is
     * five combs before any random extras.
     */
    public static void dropHoneycomb(Level level, BlockPos pos, String variant, ItemStack tool) {
        Item comb = honeycombForVariant(variant);
        for (int i = 0; i < 3; i++) {
            Block.popResource(level, pos, new ItemStack(comb));
        }
        int combHarvest = ModEnchantments.getCombHarvestLevel(tool, level);
        for (int i = 0; i < combHarvest; i++) {
            Block.popResource(level, pos, new ItemStack(comb));
        }

        RandomSource random = level.getRandom();
        // 18% roll for a variant extra; variants outside the switch get one more infected
        // honeycomb.
        if (random.nextFloat() < 0.18f) {
            Item extra = switch (variant) {
                case "crimson" -> Items.CRIMSON_FUNGUS;
                case "warped" -> Items.WARPED_FUNGUS;
                case "void" -> Items.CHORUS_FRUIT;
                default -> ModItems.INFECTED_HONEYCOMB;
            };
            Block.popResource(level, pos, new ItemStack(extra));
        }

        // Needs the exact string parasitic and a separate 12% roll, independent of the previous
        // one, so both extras can drop together.
        if ("parasitic".equals(variant) && random.nextFloat() < 0.12f) {
            Block.popResource(level, pos, new ItemStack(ModBlocks.INFECTED_POPPY));
        }
    }
}
