// Stand-in for Minecraft's SignItem: a block item with a wall variant.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class SignItem extends BlockItem {
    public SignItem(Block standing, Block wall, Properties properties) {
        super(standing, properties);
        BY_BLOCK.put(wall, this);
    }
}
