/*
 * Block item that places its given block, adding nothing beyond BlockItem's behaviour.
 */
package com.telmeza.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Block item of the Hive Sensor.
 */
public class HiveSensorBlockItem extends BlockItem {
    public HiveSensorBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
