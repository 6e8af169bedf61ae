/*
 * Builds a per-frame pose for third-person salt-gun rendering and hands it to the player model.
 * prepare (or prepareFromRenderState, which looks the entity up by id) runs first for each render
 * state: it reads the gun hand, the gun's action timing, and local-only aim and inspect input,
 * then stores the pose. applyToModel later reads it back through pose and drives
 * SaltGunPlayerAnimator. The pose lives both in a weak map keyed by render state and, when the
 * state supports it, on the state object itself. During a reload, the other hand's render data is
 * rewritten to show infected salt.
 */
package com.telmeza.client.saltgun;

import com.telmeza.client.SaltGunControls;
import com.telmeza.item.ModItems;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class SaltGunThirdPersonHooks {
    /**
     * Weak keys let a pose disappear once the game drops its render state, so the map does not
     * keep old states alive.
     */
    private static final Map<AvatarRenderState, SaltGunPlayerPose> POSES = new WeakHashMap<>();

    private SaltGunThirdPersonHooks() {
    }

    /**
     * A pose on the state itself counts only when active; otherwise the map entry is used, and
     * NONE if the state was never prepared.
     */
    public static SaltGunPlayerPose pose(AvatarRenderState state) {
        if (state instanceof SaltGunAvatarRenderState saltState) {
            SaltGunPlayerPose fromState = saltState.telmeza$getPlayerPose();
            if (fromState != null && fromState.active()) {
                return fromState;
            }
        }
        return POSES.getOrDefault(state, SaltGunPlayerPose.NONE);
    }

    public static void prepare(Avatar entity, AvatarRenderState state, float partialTicks) {
        ItemStack rightStack = entity.getItemHeldByArm(HumanoidArm.RIGHT);
        ItemStack leftStack = entity.getItemHeldByArm(HumanoidArm.LEFT);
        boolean rightGun = rightStack.getItem() instanceof SaltGunItem;
        boolean leftGun = leftStack.getItem() instanceof SaltGunItem;
        // No gun in either hand, elytra gliding or swimming stores NONE, so an older pose cannot
        // be reused for this state.
        if (!rightGun && !leftGun || state.isFallFlying || state.isVisuallySwimming) {
            store(state, SaltGunPlayerPose.NONE);
            return;
        }

        // With guns in both hands the main arm decides: a left-handed player holding two guns gets
        // LEFT.
        HumanoidArm gunArm = rightGun && (!leftGun || entity.getMainArm() == HumanoidArm.RIGHT)
                ? HumanoidArm.RIGHT
                : HumanoidArm.LEFT;
        ItemStack gunStack = gunArm == HumanoidArm.RIGHT ? rightStack : leftStack;
        SaltGunState gunState = SaltGunItem.state(gunStack);
        Minecraft minecraft = Minecraft.getInstance();
        // Aim progress and inspect timing come from this client's own input, so they apply only
        // when the entity is the local player; other players get zero aim and an empty inspect
        // frame.
        boolean localPlayer = minecraft.player != null && entity.getUUID().equals(minecraft.player.getUUID());
        // Seconds since the action began, at 20 ticks per second plus the partial tick: game time
        // 110, start 100, partial 0.5 gives 10.5 / 20 = 0.525. Values below zero are clamped to 0.
        float actionSeconds = Math.max(0, (entity.level().getGameTime() - gunState.startedTick() + partialTicks) / 20.0F);
        float aimProgress = localPlayer ? SaltGunControls.aimProgress() : 0;
        SaltGunInspectController.Frame inspect = localPlayer
                ? SaltGunInspectController.frame(partialTicks)
                : new SaltGunInspectController.Frame("", 0, 0);

        SaltGunPlayerPose pose = new SaltGunPlayerPose(
                true,
                gunArm,
                gunState.action(),
                actionSeconds,
                gunState.reloadStartAmmo(),
                gunState.reloadTargetAmmo(),
                state.walkAnimationSpeed > 0.05F,
                Mth.clamp(state.walkAnimationSpeed, 0, 1),
                entity.isSprinting(),
                state.isCrouching,
                aimProgress,
                state.ageInTicks / 20.0F,
                inspect.active(),
                inspect.seconds());
        store(state, pose);

        // Runs after store, so the pose is kept even when the free hand is also overridden.
        if (gunState.action() == SaltGunState.RELOADING && shouldShowSalt(pose)) {
            showSaltInFreeHand(entity, state, gunArm.getOpposite());
        }
    }

    public static void prepareFromRenderState(AvatarRenderState state, float partialTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }

        Entity entity = minecraft.level.getEntity(state.id);
        if (entity instanceof Avatar avatar) {
            prepare(avatar, state, partialTicks);
        }
    }

    public static void applyToModel(PlayerModel model, AvatarRenderState state) {
        SaltGunPlayerAnimator.apply(model, pose(state));
    }

    /**
     * Swaps the renderer's model for the salt-gun-aware one, built on the same root parts. A
     * second call does nothing because an installed replacement is detected. The field is private,
     * so it is set by reflection, and a lookup failure becomes an IllegalStateException.
     */
    public static void installAwareModel(LivingEntityRenderer<?, ?, ?> renderer, boolean slim) {
        if (!(renderer.getModel() instanceof PlayerModel current)) {
            return;
        }
        if (current instanceof SaltGunAwarePlayerModel) {
            return;
        }

        SaltGunAwarePlayerModel replacement = new SaltGunAwarePlayerModel(current.root(), slim);
        try {
            Field field = LivingEntityRenderer.class.getDeclaredField("model");
            field.setAccessible(true);
            field.set(renderer, replacement);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to install salt-gun player model", e);
        }
    }

    /**
     * Writes to both places so that pose finds the result whichever route it checks.
     */
    private static void store(AvatarRenderState state, SaltGunPlayerPose pose) {
        POSES.put(state, pose);
        if (state instanceof SaltGunAvatarRenderState saltState) {
            saltState.telmeza$setPlayerPose(pose);
        }
    }

    private static boolean shouldShowSalt(SaltGunPlayerPose pose) {
        return SaltFillAnimation.isSaltVisible(
                pose.actionSeconds(),
                pose.reloadStartAmmo(),
                pose.reloadTargetAmmo());
    }

    /**
     * Replaces the free hand's stack, arm pose and resolved item model on the render state only;
     * the entity's real inventory is untouched.
     */
    private static void showSaltInFreeHand(Avatar entity, AvatarRenderState state, HumanoidArm freeArm) {
        ItemStack salt = new ItemStack(ModItems.INFECTED_SALT);
        Minecraft minecraft = Minecraft.getInstance();
        if (freeArm == HumanoidArm.RIGHT) {
            state.rightHandItemStack = salt;
            state.rightArmPose = HumanoidModel.ArmPose.ITEM;
            minecraft.getItemModelResolver().updateForLiving(state.rightHandItemState, salt, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);
        } else {
            state.leftHandItemStack = salt;
            state.leftArmPose = HumanoidModel.ArmPose.ITEM;
            minecraft.getItemModelResolver().updateForLiving(state.leftHandItemState, salt, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity);
        }
    }
}
