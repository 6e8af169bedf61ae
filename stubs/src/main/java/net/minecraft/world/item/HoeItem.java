// Stand-in for Minecraft's HoeItem: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.UseOnContext;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }

    public static boolean onlyIfAirAbove(UseOnContext context) {
        return context.getClickedFace() != Direction.DOWN
            && context.getLevel().getBlockState(context.getClickedPos().above()).isAir();
    }
}
