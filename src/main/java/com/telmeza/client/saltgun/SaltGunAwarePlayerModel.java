package com.telmeza.client.saltgun;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/// Player model that lays the salt-gun pose over the vanilla pose.
public class SaltGunAwarePlayerModel extends PlayerModel {
    public SaltGunAwarePlayerModel(ModelPart root, boolean slim) {
        super(root, slim);
    }

    @Override
    public void setupAnim(AvatarRenderState state) {
        super.setupAnim(state);
        SaltGunThirdPersonHooks.applyToModel(this, state);
    }
}
