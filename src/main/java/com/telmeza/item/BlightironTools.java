/*
 * Supplies the Blightiron tool material and item properties for five tool types, each given its
 * telmeza item id by base.
 */
package com.telmeza.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public final class BlightironTools {

    /**
     * Iron-tier drops, 250 durability, 12.0 mining speed, +2.0 attack bonus, enchantability 14,
     * repaired by the armor's repair tag.
     */
    public static final ToolMaterial MATERIAL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL,
            250,
            12.0F,
            2.0F,
            14,
            BlightironArmor.REPAIR_TAG
    );

    private BlightironTools() {
    }

    public static Item.Properties sword(String name) {
        // Damage and speed values add to the material bonus and the player's base: sword 3.0 + 2.0
        // + 1 = 6 damage, attack speed 4 - 2.4 = 1.6.
        return base(name).sword(MATERIAL, 3.0F, -2.4F);
    }

    public static Item.Properties pickaxe(String name) {
        return base(name).pickaxe(MATERIAL, 1.0F, -2.8F);
    }

    public static Item.Properties axe(String name) {
        return base(name).axe(MATERIAL, 6.0F, -3.1F);
    }

    public static Item.Properties shovel(String name) {
        return base(name).shovel(MATERIAL, 1.5F, -3.0F);
    }

    public static Item.Properties hoe(String name) {
        return base(name).hoe(MATERIAL, -2.0F, -1.0F);
    }

    private static Item.Properties base(String name) {
        return new Item.Properties()
                .setId(ResourceKey.create(
                        Registries.ITEM,
                        Identifier.fromNamespaceAndPath("telmeza", name)
                ));
    }
}
