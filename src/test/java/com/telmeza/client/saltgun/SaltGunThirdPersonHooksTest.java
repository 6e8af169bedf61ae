/*
 * Checks the arm pose the salt-gun-aware player model gives a player holding the gun in third
 * person. It builds an AvatarRenderer around a player model baked from a bare mesh and then swaps
 * in the aware model through the hook. The order is install, createRenderState, prepare from the
 * holding player, then setupAnim. setupAnim reads the prepared state and sets the right arm's x
 * rotation to -80° and the left arm's y rotation to 40°.
 */
package com.telmeza.client.saltgun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.telmeza.item.ModItems;

import java.util.Map;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SaltGunThirdPersonHooksTest {
    @Test
    void installedAwareModelPosesTheArmsOfAPlayerHoldingTheGun() throws Exception {
        HostMain.boot();
        MeshDefinition mesh = new MeshDefinition();
        // The parts have empty cubes and a zero pose, so every rotation starts at zero and any
        // value read later comes from the gun pose.
        for (String part : new String[]{"head", "body", "right_arm", "left_arm"}) {
            mesh.getRoot().addOrReplaceChild(part, CubeListBuilder.create(), PartPose.ZERO);
        }
        // An empty EntityModelSet is enough here because the model is passed in directly and is
        // not looked up.
        var renderer = new AvatarRenderer<LocalPlayer>(new EntityRendererProvider.Context(new EntityModelSet(Map.of())),
                new PlayerModel(mesh.getRoot().bake(64, 64), false));
        // What the AvatarRenderer constructor mixin does.
        SaltGunThirdPersonHooks.installAwareModel(renderer, false);
        // assertInstanceOf returns the cast model, so the rotations below are read from the
        // installed model and not from the one built above.
        PlayerModel model = assertInstanceOf(SaltGunAwarePlayerModel.class, renderer.getModel());

        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SALT_GUN));
        AvatarRenderState state = renderer.createRenderState();
        // prepare must run before setupAnim so that the state records the held gun; without it the
        // arms keep their zero rotation.
        SaltGunThirdPersonHooks.prepare(player, state, 0.0F);
        model.setupAnim(state);
        // Degrees become float radians, so a small tolerance absorbs the rounding.
        assertEquals((float) Math.toRadians(-80), model.rightArm.xRot, 1e-4F);
        assertEquals((float) Math.toRadians(40), model.leftArm.yRot, 1e-4F);
    }
}
