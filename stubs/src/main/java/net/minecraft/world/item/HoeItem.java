// Stand-in for Minecraft's HoeItem: only the members this mod calls.
package net.minecraft.world.item;

import net.fabricmc.fabric.api.registry.TillableBlockRegistry;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }

    // Runs the tilling action registered for the clicked block (the stand-in's tillables are Fabric's registry).
    @Override
    public InteractionResult useOn(UseOnContext context) {
        TillableBlockRegistry.Action action = TillableBlockRegistry.get(context.getLevel().getBlockState(context.getClickedPos()).getBlock());
        if (action == null || !action.tryTill(context)) {
            return InteractionResult.PASS;
        }
        // No till sound is played here, unlike Minecraft's HoeItem, which plays one.
        if (context.getPlayer() != null) {
            context.getItemInHand().hurtAndBreak(1, context.getPlayer(), LivingEntity.getSlotForHand(context.getHand()));
        }
        return InteractionResult.SUCCESS;
    }

    public static boolean onlyIfAirAbove(UseOnContext context) {
        return context.getClickedFace() != Direction.DOWN
            && context.getLevel().getBlockState(context.getClickedPos().above()).isAir();
    }
}
