package com.telmeza.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Block item of the Weeping Honeycomb Vine.
 */
public class WeepingHoneycombVineItem extends BlockItem {
    /**
     * Adds nothing to BlockItem; the block and the properties pass through unchanged.
     */
    public WeepingHoneycombVineItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
