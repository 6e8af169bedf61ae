package com.telmeza.client.saltgun;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.client.SaltGunControls;
import com.telmeza.item.SaltGunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class SaltGunClientHooks {
    private SaltGunClientHooks() {
    }

    /**
     * Returns true when this hook handles the pass. With the salt gun in the main hand, the
     * off-hand pass draws nothing, and the main-hand pass draws the gun and both arms.
     */
    public static boolean renderFirstPersonHand(final InteractionHand hand, final PoseStack poseStack, final SubmitNodeCollector collector,
                                                final int light, final float partialTick, final float interpolatedPitch, final ItemStack itemStack) {
        final var minecraft = Minecraft.getInstance();
        final var player = minecraft.player;
        if (player == null || !SaltGunItem.isSaltGun(player.getMainHandItem())) {
            return false;
        }
        if (hand == InteractionHand.OFF_HAND) {
            return true;
        }
        final var itemInHandRenderer = minecraft.getEntityRenderDispatcher().getItemInHandRenderer();
        // An empty stack falls back to the main-hand item.
        SaltGunFirstPersonRenderer.submit(
                itemInHandRenderer,
                player,
                partialTick,
                itemStack.isEmpty() ? player.getMainHandItem() : itemStack,
                interpolatedPitch,
                poseStack,
                collector,
                light
        );
        return true;
    }

    public static float applyAdsFov(final float fov) {
        final var minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SaltGunItem.isSaltGun(minecraft.player.getMainHandItem())) {
            return fov;
        }
        final float adsTime = SaltGunControls.aimProgress();
        if (adsTime <= 0.0F) {
            return fov;
        }
        // Zoom of up to 1.2x is applied to the tangent of the half angle. At full aim, 70 degrees
        // becomes about 60.5.
        final double zoomMultiplier = 1.0D + 0.2D * adsTime;
        return (float) (Math.toDegrees(Math.atan(Math.tan(Math.toRadians(fov / 2.0F)) / zoomMultiplier)) * 2.0F);
    }

    public static boolean shouldBlockVanillaInteraction() {
        return SaltGunControls.holdingSaltGun(Minecraft.getInstance().player);
    }
}
