/*
 * Draws the hive throne block entity from HiveThroneModel and scales back what it draws with
 * camera distance. extractRenderState fills the state with animation time, a per-position phase, a
 * pulse, the facing and a detail level. submit then animates the shared model from that state and
 * submits its parts one by one, each with its own texture. The model is centered in the block and
 * turned to its facing. At the lowest detail only the glow core is drawn.
 */
package com.telmeza.client.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.block.HiveThroneBlock;
import com.telmeza.block.HiveThroneBlockEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class HiveThroneRenderer implements BlockEntityRenderer<HiveThroneBlockEntity, HiveThroneRenderState> {
    private static final SpriteId COMB_TEXTURE = Sheets.BLOCKS_MAPPER.apply(
            Identifier.fromNamespaceAndPath("telmeza", "hive_throne_comb"));
    private static final SpriteId CHITIN_TEXTURE = Sheets.BLOCKS_MAPPER.apply(
            Identifier.fromNamespaceAndPath("telmeza", "hive_throne_chitin"));
    private static final SpriteId COCOON_TEXTURE = Sheets.BLOCKS_MAPPER.apply(
            Identifier.fromNamespaceAndPath("telmeza", "hive_throne_cocoon"));
    private static final SpriteId TENDRIL_TEXTURE = Sheets.BLOCKS_MAPPER.apply(
            Identifier.fromNamespaceAndPath("telmeza", "hive_throne_tendril"));
    private static final SpriteId GLOW_TEXTURE = Sheets.BLOCKS_MAPPER.apply(
            Identifier.fromNamespaceAndPath("telmeza", "hive_throne_glow"));

    /**
     * Used as the glow's light value so the glow ignores world light.
     */
    private static final int FULL_BRIGHT = 15_728_880;

    /**
     * Squared distances of 32 and 48 blocks, compared with the squared camera distance so no
     * square root is needed.
     */
    private static final double FULL_DETAIL_DIST_SQ = 32.0 * 32.0;
    private static final double MID_DETAIL_DIST_SQ = 48.0 * 48.0;

    private final SpriteGetter sprites;
    /**
     * Every throne this renderer draws shares this one model, so setupAnim runs in submit just
     * before each instance's parts are submitted.
     */
    private final HiveThroneModel model;

    public HiveThroneRenderer(BlockEntityRendererProvider.Context context) {
        this.sprites = context.sprites();
        this.model = new HiveThroneModel(context.bakeLayer(HiveThroneModel.LAYER));
    }

    @Override
    public HiveThroneRenderState createRenderState() {
        return new HiveThroneRenderState();
    }

    @Override
    public void extractRenderState(HiveThroneBlockEntity blockEntity, HiveThroneRenderState state, float partialTicks,
                                   Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPosition, breakProgress);

        // Without a level, time falls back to 0 and only phase varies the pose.
        long gameTime = blockEntity.getLevel() != null ? blockEntity.getLevel().getGameTime() : 0L;
        // Masks the position hash to 0..255 and scales it to a phase of 0 to about 6.25 radians,
        // which puts nearby thrones out of step. For example, masked bits of 100 give a phase of
        // 2.45.
        float phase = (blockEntity.getBlockPos().hashCode() & 255) * 0.0245F;
        state.animTime = (float) gameTime + partialTicks;
        state.phase = phase;
        // Pulse stays in 0..1 and repeats about every 78.5 ticks (2π/0.08).
        state.pulse = 0.5F + 0.5F * Mth.sin(state.animTime * 0.08F + phase);
        state.facing = blockEntity.getBlockState().hasProperty(HiveThroneBlock.FACING)
                ? blockEntity.getBlockState().getValue(HiveThroneBlock.FACING)
                : Direction.NORTH;

        // For example, a camera 40 blocks from the block center gives distSq 1600. That is above
        // 1024 but within 2304, so the level is 1.
        double distSq = Vec3.atCenterOf(blockEntity.getBlockPos()).distanceToSqr(cameraPosition);
        if (distSq <= FULL_DETAIL_DIST_SQ) {
            state.detailLevel = 2;
        } else if (distSq <= MID_DETAIL_DIST_SQ) {
            state.detailLevel = 1;
        } else {
            state.detailLevel = 0;
        }
    }

    @Override
    public void submit(HiveThroneRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                       CameraRenderState camera) {
        // Level 2 draws everything, level 1 drops the tendrils, and level 0 keeps only the glow
        // core.
        boolean drawTendrils = state.detailLevel >= 2;
        boolean drawSpur = state.detailLevel >= 1;
        model.setupAnim(state.animTime, state.pulse, state.phase, drawTendrils, drawSpur);

        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(new Quaternionf().rotationY(facingYRadians(state.facing)));

        if (state.detailLevel >= 1) {
            submitPart(submitNodeCollector, poseStack, model.pedestal(), COMB_TEXTURE, state.lightCoords, state);
            if (drawSpur) {
                submitPart(submitNodeCollector, poseStack, model.spurRoot(), CHITIN_TEXTURE, state.lightCoords, state);
            }

            // Shell and cap are submitted without their parent, so the cocoon's offset and scale
            // are pushed here by hand. Part offsets are in sixteenths of a block, hence the
            // division by 16.
            ModelPart cocoon = model.cocoon();
            poseStack.pushPose();
            poseStack.translate(cocoon.x / 16.0F, cocoon.y / 16.0F, cocoon.z / 16.0F);
            poseStack.scale(cocoon.xScale, cocoon.yScale, cocoon.zScale);
            submitPart(submitNodeCollector, poseStack, model.cocoonShell(), COCOON_TEXTURE, state.lightCoords, state);
            submitPart(submitNodeCollector, poseStack, model.cocoonCap(), COCOON_TEXTURE, state.lightCoords, state);

            // Moves the glow scale from the part onto the pose stack, nested inside the cocoon
            // scale. The part's scale is reset to 1 so it is not applied twice, and setupAnim sets
            // it again before the next draw.
            ModelPart glow = model.glowCore();
            float gx = glow.xScale;
            float gy = glow.yScale;
            float gz = glow.zScale;
            glow.xScale = 1.0F;
            glow.yScale = 1.0F;
            glow.zScale = 1.0F;
            poseStack.pushPose();
            poseStack.scale(gx, gy, gz);
            // Uses the translucent emissive type at full brightness, unlike the cutout parts,
            // which take the block's light.
            submitNodeCollector.submitModelPart(glow, poseStack,
                    GLOW_TEXTURE.renderType(RenderTypes::entityTranslucentEmissive), FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, sprites.get(GLOW_TEXTURE), -1, state.breakProgress);
            poseStack.popPose();
            poseStack.popPose();
        } else {
            poseStack.pushPose();
            // Repeats the cocoon placement without the cocoon: 0.09375 is the cocoon's x offset of
            // 1.5 divided by 16, and the y term equals cocoon.y from setupAnim over 16. One
            // uniform scale replaces the per-axis one.
            poseStack.translate(0.09375F, (1.0F + state.pulse * 0.45F) / 16.0F, 0.0F);
            float s = 1.0F + state.pulse * 0.2F;
            poseStack.scale(s, s, s);
            submitNodeCollector.submitModelPart(model.glowCore(), poseStack,
                    GLOW_TEXTURE.renderType(RenderTypes::entityTranslucentEmissive), FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, sprites.get(GLOW_TEXTURE), -1, state.breakProgress);
            poseStack.popPose();
        }

        if (drawTendrils) {
            // Tendrils are submitted in the block frame, outside the cocoon push, and each root
            // carries its segment chain.
            for (ModelPart tendril : model.tendrilRoots()) {
                if (tendril.visible) {
                    submitPart(submitNodeCollector, poseStack, tendril, TENDRIL_TEXTURE, state.lightCoords, state);
                }
            }
        }

        poseStack.popPose();
    }

    private void submitPart(SubmitNodeCollector collector, PoseStack poseStack, ModelPart part, SpriteId texture,
                            int light, HiveThroneRenderState state) {
        // Every part except the glow goes through this cutout path with the block's world light.
        collector.submitModelPart(part, poseStack, texture.renderType(RenderTypes::entityCutout), light,
                OverlayTexture.NO_OVERLAY, sprites.get(texture), -1, state.breakProgress);
    }

    /**
     * Any direction other than SOUTH, WEST or EAST, including NORTH, UP and DOWN, gives no turn.
     */
    private static float facingYRadians(Direction facing) {
        return switch (facing) {
            case SOUTH -> (float) Math.PI;
            case WEST -> Mth.HALF_PI;
            case EAST -> (float) (Math.PI * 1.5);
            default -> 0.0F;
        };
    }
}
