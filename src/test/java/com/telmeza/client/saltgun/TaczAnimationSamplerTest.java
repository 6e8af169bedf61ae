/*
 * Renders the salt gun in first person into a stub collector and checks where the bolt animation
 * puts the pump. Only submitCustomGeometry records anything: it keeps a copy of the current pose
 * matrix, in submission order. The other submit methods draw nothing. The gun is set to FIRING
 * with a past tick stamp, so the renderer samples the bolt partway through. The pump's pose is
 * then expressed relative to the body's pose, which cancels the shared camera and hand transforms.
 * The only thing left to measure is the slide offset.
 */
package com.telmeza.client.saltgun;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.item.ModComponents;
import com.telmeza.item.ModItems;
import com.telmeza.item.SaltGunState;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class TaczAnimationSamplerTest {
    @Test
    void firstPersonPumpFollowsTheInterpolatedBoltKeyframes() throws Exception {
        HostMain.boot();
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level);
        player.setInvisible(true); // only the gun is drawn
        ItemStack gun = new ItemStack(ModItems.SALT_GUN);
        // Fired 5.8 ticks ago: 0.05 s into the bolt, halfway between the slide's keys at 0 and 3 px.
        gun.set(ModComponents.GUN_STATE, new SaltGunState(7, SaltGunState.FIRING, -5L, 0, 0));
        List<Matrix4f> parts = new ArrayList<>();
        SubmitNodeCollector collector = new SubmitNodeCollector() {
            @Override
            public OrderedSubmitNodeCollector order(int order) {
                return this;
            }

            @Override
            public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light,
                                        int overlay, int outline, ModelFeatureRenderer.CrumblingOverlay crumbling) {
            }

            @Override
            public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
                                        TextureAtlasSprite sprite, int tint, ModelFeatureRenderer.CrumblingOverlay crumbling) {
            }

            @Override
            public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
                // The matrix is copied because the pose stack changes its top entry again after
                // the part is submitted.
                parts.add(new Matrix4f(poseStack.last().pose()));
            }
        };
        client.level = level;
        try {
            // The 0.8 is the fractional tick. With the level at game time 0 and the shot stamped
            // at -5, the elapsed time is 0 + 0.8 − (−5) = 5.8 ticks, as the earlier note says.
            SaltGunFirstPersonRenderer.submit(new ItemInHandRenderer(), player, 0.8F, gun, 0.0F, new PoseStack(), collector, 0);
        } finally {
            client.level = null;
        }
        // Parts in order: body, salt level, pump, lid; the pump sits 1.5 px (1.5/16 block) back from the body.
        Vector3f pump = parts.get(0).invert().mul(parts.get(2)).getTranslation(new Vector3f());
        assertEquals(1.5F / 16.0F, pump.z, 1e-5F);
    }
}
