package com.telmeza.client.saltgun;

/**
 * Getter and setter pair for a SaltGunPlayerPose.
 */
public interface SaltGunAvatarRenderState {
    SaltGunPlayerPose telmeza$getPlayerPose();

    void telmeza$setPlayerPose(SaltGunPlayerPose pose);
}
