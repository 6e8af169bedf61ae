/*
 * Draws a pulsing, scaled-down text hint centered 16 GUI units below the screen center while a
 * salt gun is held and the player is neither aiming nor inspecting. flashNoAmmo arms a countdown
 * that clientTick decrements. While that countdown runs, extract shows the no-ammo message with a
 * faster pulse; otherwise an empty, non-reloading gun gets a hint naming the reload key. All state
 * is static, so one hint is shared across the client.
 */
package com.telmeza.client.saltgun;

import com.telmeza.client.SaltGunControls;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;

/// Pulsing ammo hint drawn just below the crosshair.
public final class SaltGunHud {
    private static final int HINT_OFFSET_Y = 16;
    private static final float HINT_SCALE = 0.8F;
    /**
     * Length of the no-ammo message in clientTick calls; flashNoAmmo resets the countdown to this
     * value rather than adding to it, so repeated flashes never run past 40.
     */
    private static final int NO_AMMO_FLASH_TICKS = 40;

    private static int noAmmoFlashRemaining;
    /**
     * Last graphics object and pass key seen by extract, used to skip a second draw within the
     * same frame.
     */
    private static GuiGraphicsExtractor lastGraphics;
    private static long lastPassKey = Long.MIN_VALUE;

    private SaltGunHud() {
    }

    public static void flashNoAmmo() {
        noAmmoFlashRemaining = NO_AMMO_FLASH_TICKS;
    }

    public static void clientTick() {
        if (noAmmoFlashRemaining > 0) {
            noAmmoFlashRemaining--;
        }
    }

    public static void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        long gameTime = client.level != null ? client.level.getGameTime() : 0L;
        // Combines the game tick and the exact partial-tick bits into one key. For example, tick
        // 100 shifts to 104857600 before the XOR, so a new tick or a new partial tick gives a new
        // key. The key is recorded before the visibility checks below, so a pass that draws
        // nothing is also deduplicated.
        long passKey = (gameTime << 20) ^ Float.floatToIntBits(partialTick);
        if (graphics == lastGraphics && passKey == lastPassKey) {
            return;
        }
        lastGraphics = graphics;
        lastPassKey = passKey;

        if (client.gui.screen() != null || client.gui.hud.isHidden()) {
            return;
        }
        LocalPlayer player = client.player;
        if (player == null || !SaltGunControls.holdingSaltGun(player)) {
            return;
        }
        if (SaltGunControls.isAiming() || SaltGunControls.isInspecting()) {
            return;
        }

        // Prefers the main hand; only when the main hand lacks the gun does the offhand stack
        // supply the state.
        ItemStack gun = SaltGunItem.isSaltGun(player.getMainHandItem())
                ? player.getMainHandItem() : player.getOffhandItem();
        SaltGunState state = SaltGunItem.state(gun);
        Component message = null;
        // An active flash overrides the empty hint, even when the gun has ammo or is reloading.
        if (noAmmoFlashRemaining > 0) {
            message = Component.translatable("message.telmeza.salt_gun.no_ammo");
        } else if (state.ammo() <= 0 && state.action() != SaltGunState.RELOADING) {
            // Suggest the reload key when the gun is empty and not already reloading.
            message = Component.translatable(
                    "message.telmeza.salt_gun.empty",
                    SaltGunControls.RELOAD.getTranslatedKeyMessage());
        }
        if (message == null) {
            return;
        }
        // Ticks times 0.05 gives seconds at 20 ticks per second, and the partial tick keeps the
        // pulse smooth between ticks.
        float seconds = (gameTime + partialTick) * 0.05F;
        // Opacity swings between 0.78 and 1.0, and at 2.2 rad/s one cycle takes about 2.86
        // seconds. The flash case below uses 0.82 to 1.0, at about 1.85 seconds per cycle.
        float pulse = 0.78F + 0.22F * (0.5F + 0.5F * Mth.sin(seconds * 2.2F));
        if (noAmmoFlashRemaining > 0) {
            pulse = 0.82F + 0.18F * (0.5F + 0.5F * Mth.sin(seconds * 3.4F));
        }
        int x = graphics.guiWidth() / 2;
        int y = graphics.guiHeight() / 2 + HINT_OFFSET_Y;
        // Copies the default pose so that moving it to the hint position and scaling it to 0.8
        // changes only the copy; the text is then drawn centered at the local origin.
        Matrix3x2f pose = new Matrix3x2f(graphics.textRenderer().defaultParameters().pose());
        pose.translate(x, y);
        pose.scale(HINT_SCALE, HINT_SCALE);
        ActiveTextCollector.Parameters params =
                graphics.textRenderer().defaultParameters().withPose(pose).withOpacity(pulse);
        graphics.textRenderer().accept(TextAlignment.CENTER, 0, 0, params, message);
    }
}
