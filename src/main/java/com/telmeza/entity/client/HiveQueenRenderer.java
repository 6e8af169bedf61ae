/*
 * Renders the hive queen through the parasitic bee render state, filled from the entity each
 * frame: queen and legendary flags, sting and bite progress, grounded walking gait, combat look
 * line and swoop angles. A client level of detail decides whether the queen is drawn at all and
 * how finely its animation time advances. Legendary queens get their own scale, tint and texture.
 * A wings layer baked from the same model layer is drawn on top.
 */
package com.telmeza.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.TelmeZaClient;
import com.telmeza.client.ParasiticBeeClientLod;
import com.telmeza.entity.HiveQueenEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class HiveQueenRenderer extends MobRenderer<HiveQueenEntity, ParasiticBeeRenderer.ParasiticBeeRenderState, HiveQueenModel> {
    private static final Identifier QUEEN_TEXTURE = Identifier.fromNamespaceAndPath(
            "telmeza",
            "textures/entity/bee_queen/bee_queen.png"
    );
    private static final Identifier LEGENDARY_TEXTURE = Identifier.fromNamespaceAndPath(
            "telmeza",
            "textures/entity/bee_queen/bee_queen_legendary.png"
    );

    public HiveQueenRenderer(EntityRendererProvider.Context context) {
        super(context, new HiveQueenModel(context.bakeLayer(TelmeZaClient.HIVE_QUEEN_LAYER)), HiveQueenEntity.SHADOW_RADIUS);
        // Bakes the queen layer a second time, for the wings model.
        this.addLayer(new HiveQueenWingsLayer(this, context.bakeLayer(TelmeZaClient.HIVE_QUEEN_LAYER)));
    }

    @Override
    public boolean shouldRender(HiveQueenEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The level-of-detail check runs first, so a queen it rejects skips the vanilla frustum
        // test.
        if (!ParasiticBeeClientLod.shouldRender(entity)) {
            return false;
        }
        return super.shouldRender(entity, frustum, camX, camY, camZ);
    }

    @Override
    public ParasiticBeeRenderer.ParasiticBeeRenderState createRenderState() {
        return new ParasiticBeeRenderer.ParasiticBeeRenderState();
    }

    @Override
    public void extractRenderState(HiveQueenEntity entity, ParasiticBeeRenderer.ParasiticBeeRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.isQueen = true;
        state.isLegendary = entity.isLegendary();
        state.shadowRadius = entity.getQueenShadowRadius();
        ParasiticBeeClientLod.Level lod = ParasiticBeeClientLod.levelFor(entity);
        state.lodLevel = lod.ordinal();
        state.rollAmount = 0;
        // The stinger shows while it is loaded, or while a sting animation is still counting down.
        state.hasStinger = entity.hasLoadedStinger() || entity.getStingAnimTicks() > 0;
        int stingTicks = entity.getStingAnimTicks();
        state.stingAnimLength = entity.getStingAnimationLength();
        // Ticks count down, so subtracting partialTick interpolates between them; 5 ticks left at
        // partialTick 0.25 gives 4.75.
        state.stingAnimTicks = stingTicks > 0 ? (float)stingTicks - partialTick : 0.0F;
        int biteTicks = entity.getBiteAnimTicks();
        state.biteAnimLength = entity.getBiteAnimationLength();
        state.biteAnimTicks = biteTicks > 0 ? (float)biteTicks - partialTick : 0.0F;
        state.attackAnim = entity.getAttackAnim(partialTick);
        double horiz = entity.getDeltaMovement().horizontalDistance();
        // Walking and ground tilt apply only while the queen is on the ground and idle-searching;
        // otherwise the ground pose is switched off.
        boolean groundedScout = entity.onGround() && entity.isIdleSearching();
        state.isOnGround = groundedScout;
        // Walking also needs horizontal speed above 0.01 blocks per tick.
        state.isWalkingOnGround = groundedScout && horiz > 0.01;
        state.walkAnimSpeed = (float)horiz;
        // The stride is floored at 0.35, so the division below never uses a tiny divisor.
        float stride = Math.max(0.35f, HiveQueenEntity.WALK_STRIDE_BLOCKS);
        // The phase speed grows with horizontal speed; horiz 0.1 with stride 0.5 gives (0.35 +
        // 0.2) × π ≈ 1.73 radians per tick.
        state.walkGaitPhase = (float)((entity.tickCount + partialTick) * (0.35 + horiz / (double)stride) * Math.PI);
        state.groundPitch = groundedScout ? entity.getGroundPitch() : 0.0f;
        state.groundRoll = groundedScout ? entity.getGroundRoll() : 0.0f;
        state.isSearching = entity.isIdleSearching();
        // Searching suppresses anger here, but a combat look target further down sets isAngry back
        // to true.
        state.isAngry = !state.isSearching && (entity.isAngry() || entity.getTarget() != null || stingTicks > 0);
        state.hasNectar = false;
        // Queens never show nectar and always use the parasitic variant in the shared bee state.
        state.hiveVariant = "parasitic";
        // The entity id gives each queen its own fixed seed for the search animation.
        state.searchSeed = entity.getId();
        LivingEntity lookTarget = entity.getCombatLookTarget();
        if (lookTarget != null) {
            Vec3 from = entity.getHeadEyePosition(partialTick);
            Vec3 to = lookTarget.getEyePosition(partialTick);
            state.hasCombatLook = true;
            state.isAngry = true;
            state.combatLookFromX = from.x;
            state.combatLookFromY = from.y;
            state.combatLookFromZ = from.z;
            state.combatLookToX = to.x;
            state.combatLookToY = to.y;
            state.combatLookToZ = to.z;
        } else {
            state.hasCombatLook = false;
        }
        state.swoopPitch = entity.getSwoopPitch();
        state.swoopBank = entity.getSwoopBank();
        // FAR and CULL use whole-tick time and zero out the attack, sting and bite poses.
        if (lod == ParasiticBeeClientLod.Level.FAR || lod == ParasiticBeeClientLod.Level.CULL) {
            state.ageInTicks = entity.tickCount;
            state.attackAnim = 0.0f;
            state.stingAnimTicks = 0.0f;
            state.biteAnimTicks = 0.0f;
        } else if (lod == ParasiticBeeClientLod.Level.MEDIUM) {
            // MEDIUM clears the lowest bit, so animation time steps every two ticks; tick 7 at
            // partial 0.5 gives 6.5.
            state.ageInTicks = (entity.tickCount & ~1) + partialTick;
        } else {
            state.ageInTicks = entity.tickCount + partialTick;
        }
    }

    @Override
    protected void scale(ParasiticBeeRenderer.ParasiticBeeRenderState state, PoseStack poseStack) {
        float s = state.isLegendary ? HiveQueenEntity.LEGENDARY_RENDER_SCALE : HiveQueenEntity.RENDER_SCALE;
        // Lower the model slightly, then scale it up.
        poseStack.translate(0.0, -0.55 / s, 0.0);
        poseStack.scale(s, s, s);
    }

    @Override
    protected int getModelTint(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // Opaque white leaves the texture colours unchanged for non-legendary queens.
        return state.isLegendary ? HiveQueenEntity.LEGENDARY_TINT : 0xFFFFFFFF;
    }

    @Override
    public Identifier getTextureLocation(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        return state.isLegendary ? LEGENDARY_TEXTURE : QUEEN_TEXTURE;
    }
}
