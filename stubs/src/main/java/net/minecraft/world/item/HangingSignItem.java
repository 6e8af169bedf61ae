// Stand-in for Minecraft's HangingSignItem: a block item with a wall variant.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends BlockItem {
    public HangingSignItem(Block ceiling, Block wall, Properties properties) {
        super(ceiling, properties);
        BY_BLOCK.put(wall, this);
    }
}
