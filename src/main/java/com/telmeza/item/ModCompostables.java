/*
 * Adds mod plants, honeycombs and comb blocks to the vanilla composter table, each with the chance
 * that one inserted item raises the compost level. Blocks are converted to their item form, since
 * the table is keyed by item.
 */
package com.telmeza.item;

import com.telmeza.block.ModBlocks;

import net.minecraft.world.level.block.ComposterBlock;

public final class ModCompostables {
    private ModCompostables() {}

    /**
     * Run only after ModBlocks and ModItems fields are set; any field still null here is skipped
     * without error.
     */
    public static void register() {
        add(0.30f, ModBlocks.INFECTED_OAK_LEAVES);
        add(0.30f, ModBlocks.INFECTED_SAPLING);
        add(0.30f, ModBlocks.VOID_CHORUS_LEAVES);
        add(0.30f, ModBlocks.VOID_CHORUS_SAPLING);
        add(0.30f, ModBlocks.VOID_SPROUTS);
        add(0.30f, ModBlocks.VOID_GRASS);
        add(0.30f, ModBlocks.VOID_FERN);

        add(0.50f, ModBlocks.VOID_ROOTS);
        add(0.50f, ModBlocks.VOID_CHORUS_GROWTH);

        add(0.65f, ModBlocks.VOID_FALLEN_FRUIT);
        add(0.65f, ModBlocks.VOID_END_MOSS);
        add(0.30f, ModBlocks.VOID_END_MOSS_CARPET);
        add(0.30f, ModBlocks.VOID_END_SOIL);
        add(0.30f, ModBlocks.VOID_END_PACKED);

        add(0.50f, ModItems.VOID_CHORUS_FRUIT);

        add(0.65f, ModBlocks.INFECTED_POPPY);
        add(0.65f, ModBlocks.INFECTED_DANDELION);
        add(0.65f, ModBlocks.INFECTED_AZURE_BLUET);

        add(0.50f, ModItems.INFECTED_HONEYCOMB);
        add(0.50f, ModItems.CRIMSON_HONEYCOMB);
        add(0.50f, ModItems.WARPED_HONEYCOMB);
        add(0.50f, ModItems.VOID_HONEYCOMB);

        add(0.85f, ModBlocks.INFECTED_HONEYCOMB_BLOCK);
        add(0.85f, ModBlocks.CRIMSON_HONEYCOMB_BLOCK);
        add(0.85f, ModBlocks.WARPED_HONEYCOMB_BLOCK);
        add(0.85f, ModBlocks.VOID_HONEYCOMB_BLOCK);
    }

    /**
     * A null block is ignored so the remaining entries still register.
     */
    private static void add(float chance, net.minecraft.world.level.block.Block block) {
        if (block != null) {
            add(chance, block.asItem());
        }
    }

    private static void add(float chance, net.minecraft.world.item.Item item) {
        if (item != null) {
            // put replaces any earlier chance for the same item, so the last call for an item
            // wins.
            ComposterBlock.COMPOSTABLES.put(item, chance);
        }
    }
}
