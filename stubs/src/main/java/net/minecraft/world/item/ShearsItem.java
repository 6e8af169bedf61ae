// Stand-in for Minecraft's ShearsItem: only the members this mod calls.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.component.Tool;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }

    public static Tool createToolProperties() {
        // Only a leaves rule; Minecraft's shears also have cobweb, wool and vine rules.
        return new Tool(List.of(new Tool.Rule(BlockTags.LEAVES, 15.0F)), 1.0F, 1);
    }
}
