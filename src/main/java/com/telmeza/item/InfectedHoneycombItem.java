/*
 * Item subclass with no behavior of its own.
 */
package com.telmeza.item;

import net.minecraft.world.item.Item;

public class InfectedHoneycombItem extends Item {
    public InfectedHoneycombItem(Properties properties) {
        super(properties);
    }
}
