/*
 * Adds a Salt Gun pose field to every vanilla AvatarRenderState and implements
 * SaltGunAvatarRenderState, so callers can cast the state to that interface to read or write the
 * pose.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.saltgun.SaltGunAvatarRenderState;
import com.telmeza.client.saltgun.SaltGunPlayerPose;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Stores the Salt Gun player pose on vanilla's {@code AvatarRenderState}; it
 * defaults to {@code NONE}.
 */
@Mixin(AvatarRenderState.class)
public final class SaltGunAvatarRenderStateMixin implements SaltGunAvatarRenderState {
    @Unique
    private SaltGunPlayerPose telmeza$playerPose = SaltGunPlayerPose.NONE;

    @Override
    public SaltGunPlayerPose telmeza$getPlayerPose() {
        return telmeza$playerPose;
    }

    @Override
    public void telmeza$setPlayerPose(SaltGunPlayerPose pose) {
        // There is no null check, so any value passed, null included, replaces the default.
        telmeza$playerPose = pose;
    }
}
