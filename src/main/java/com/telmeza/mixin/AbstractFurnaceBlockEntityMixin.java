/*
 * Makes a furnace give back an empty bucket when an infected water bucket is used up as a smelting
 * input. Two injections into the static burn method share a per-thread flag. The first, just
 * before the input is shrunk, records whether that input is the infected bucket. The second, at
 * the end of burn, reads the flag, puts a bucket in slot 0 if that slot is now empty, and always
 * clears the flag.
 */
package com.telmeza.mixin;

import com.telmeza.item.ModItems;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceBlockEntity.class)
public class AbstractFurnaceBlockEntityMixin {

    /**
     * Held per thread because burn is static, so there is no instance to carry the flag from the
     * first injection to the second.
     */
    @Unique
    private static final ThreadLocal<Boolean> telmeza$returnBucket = new ThreadLocal<>();

    @Inject(method = "burn", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"))
    private static void telmeza$markInfectedWater(
            NonNullList<ItemStack> items,
            ItemStack input,
            ItemStack result,
            CallbackInfo ci) {

        // Checked before shrink runs, because a stack of one is empty afterwards and no longer
        // reports its item.
        telmeza$returnBucket.set(input.is(ModItems.INFECTED_WATER_BUCKET));
    }

    @Inject(method = "burn", at = @At("TAIL"))
    private static void telmeza$leaveEmptyBucket(
            NonNullList<ItemStack> items,
            ItemStack input,
            ItemStack result,
            CallbackInfo ci) {

        try {
            if (!Boolean.TRUE.equals(telmeza$returnBucket.get())) {
                return;
            }
            // Only return the bucket if the input slot is now empty (i.e. the bucket was consumed).
            if (items.get(0).isEmpty()) {
                // Slot 0 is the input slot; the bucket only goes there once shrinking has emptied
                // it, so another item left in the slot is never overwritten.
                items.set(0, new ItemStack(Items.BUCKET));
            }
        } finally {
            // Cleared in finally so a stale true cannot leak into the next burn on the same
            // thread, even if the body throws.
            telmeza$returnBucket.remove();
        }
    }
}
