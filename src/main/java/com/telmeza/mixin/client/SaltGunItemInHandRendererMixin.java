/*
 * Replaces vanilla first-person arm and item rendering whenever the main-hand item is a salt gun.
 * The main-hand call goes to SaltGunFirstPersonRenderer with this renderer and the same pose
 * stack, collector and light. Both hands' vanilla calls are then cancelled.
 */
package com.telmeza.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.client.saltgun.SaltGunFirstPersonRenderer;
import com.telmeza.item.SaltGunItem;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class SaltGunItemInHandRendererMixin {

    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void telmeza$renderTaczHands(AbstractClientPlayer player, float partialTicks, float xRot, InteractionHand hand, float attack,
                                               ItemStack itemStack, float inverseArmHeight, PoseStack poseStack,
                                               SubmitNodeCollector collector, int light, CallbackInfo ci) {
        // Tests the player's main-hand item rather than the itemStack argument. Because of this,
        // the off-hand call is also cancelled, and nothing is drawn for the off hand while the gun
        // is held.
        if (!SaltGunItem.isSaltGun(player.getMainHandItem())) {
            return;
        }

        if (hand == InteractionHand.MAIN_HAND) {
            // The cast through Object is needed because the mixin class is not a subtype of
            // ItemInHandRenderer at compile time; at runtime, this is the target instance.
            SaltGunFirstPersonRenderer.submit((ItemInHandRenderer) (Object) this, player, partialTicks, itemStack,
                    inverseArmHeight, poseStack, collector, light);
        }
        ci.cancel();
    }
}
