package com.telmeza.item;

import net.minecraft.world.item.ShearsItem;

/**
 * Blightiron shears; hives recognise them by item (HiveHarvestHelper, BeehiveBlockMixin).
 */
public class BlightironShearsItem extends ShearsItem {
    public BlightironShearsItem(Properties properties) {
        super(properties);
    }
}
