/*
 * Draws parasitic bees, queens included, by copying each frame's entity data into a reusable
 * render state and then choosing a texture from that state alone. shouldRender first asks
 * ParasiticBeeClientLod whether the bee is drawn at all, and only then runs the normal MobRenderer
 * visibility test. extractRenderState fills the state each frame with sting and attack timers,
 * anger, nectar, hive variant and an LOD level, and it lowers the time resolution of ageInTicks
 * for distant bees. getTextureLocation picks one of sixteen textures from the variant, baby and
 * nectar flags.
 */
package com.telmeza.entity.client;

import com.telmeza.TelmeZaClient;
import com.telmeza.client.ParasiticBeeClientLod;
import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.entity.ParasiticBeeEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.BeeRenderState;
import net.minecraft.resources.Identifier;

public class ParasiticBeeRenderer<T extends ParasiticBeeEntity>
		extends MobRenderer<T, ParasiticBeeRenderer.ParasiticBeeRenderState, ParasiticBeeModel> {

	/**
	 * Extends the vanilla bee state with the extra values this mod keeps per frame; each field
	 * holds the default given here until a renderer assigns it.
	 */
	public static class ParasiticBeeRenderState extends BeeRenderState {
		/**
		 * The default matches the fallback branch of getTextureLocation, which also catches any
		 * variant string it does not recognise.
		 */
		public String hiveVariant = "parasitic";
		public float attackAnim;
		public float stingAnimTicks;
		/**
		 * extractRenderState overwrites this with the entity's own length before it divides by it.
		 */
		public float stingAnimLength = 8f;
		public float biteAnimTicks;
		public float biteAnimLength = 8f;
		public float ageInTicks;
		/**
		 * Stores the ordinal of ParasiticBeeClientLod.Level, so 0 means the first declared
		 * constant.
		 */
		public int lodLevel = 0;
		public boolean isQueen;

		public boolean isSearching;
		public int searchSeed;
		public boolean hasCombatLook;
		public boolean isLegendary;
		public double combatLookFromX;
		public double combatLookFromY;
		public double combatLookFromZ;
		public double combatLookToX;
		public double combatLookToY;
		public double combatLookToZ;
		public float swoopPitch;
		public float swoopBank;

		public boolean isWalkingOnGround;
		public float walkAnimSpeed;
		public float walkGaitPhase;
		public float groundPitch;
		public float groundRoll;
	}

	private static final Identifier CRIMSON_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_crimson/bee_crimson.png");
	private static final Identifier WARPED_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_warped/bee_warped.png");
	private static final Identifier VOID_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_void/bee_void.png");
	private static final Identifier PARASITIC_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_parasitic/bee_parasitic.png");
	private static final Identifier CRIMSON_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_crimson/bee_crimson_nectar.png");
	private static final Identifier WARPED_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_warped/bee_warped_nectar.png");
	private static final Identifier VOID_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_void/bee_void_nectar.png");
	private static final Identifier PARASITIC_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_parasitic/bee_parasitic_nectar.png");

	private static final Identifier CRIMSON_BABY_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_crimson/bee_crimson_baby.png");
	private static final Identifier WARPED_BABY_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_warped/bee_warped_baby.png");
	private static final Identifier VOID_BABY_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_void/bee_void_baby.png");
	private static final Identifier PARASITIC_BABY_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_parasitic/bee_parasitic_baby.png");
	private static final Identifier CRIMSON_BABY_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_crimson/bee_crimson_baby_nectar.png");
	private static final Identifier WARPED_BABY_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_warped/bee_warped_baby_nectar.png");
	private static final Identifier VOID_BABY_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_void/bee_void_baby_nectar.png");
	private static final Identifier PARASITIC_BABY_NECTAR_TEXTURE =
			Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_parasitic/bee_parasitic_baby_nectar.png");

	public ParasiticBeeRenderer(EntityRendererProvider.Context context) {
		// Bakes the model from the mod's bee layer; 0.4f is the shadow radius MobRenderer draws
		// under the bee.
		super(context, new ParasiticBeeModel(context.bakeLayer(TelmeZaClient.PARASITIC_BEE_LAYER)), 0.4f);
		// Layers are drawn in the order they are added, so the fungus layer goes on after the
		// eyes.
		addLayer(new ParasiticBeeEyesLayer(this));
		addLayer(new ParasiticBeeFungusLayer(this, context.bakeLayer(ParasiticBeeFungusModel.LAYER)));
	}

	@Override
	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
		// The LOD check runs first, so a bee that ParasiticBeeClientLod rejects never reaches the
		// frustum test.
		if (!ParasiticBeeClientLod.shouldRender(entity)) {
			return false;
		}
		return super.shouldRender(entity, frustum, camX, camY, camZ);
	}

	@Override
	public ParasiticBeeRenderState createRenderState() {
		return new ParasiticBeeRenderState();
	}

	@Override
	public void extractRenderState(T entity, ParasiticBeeRenderState state, float partialTick) {
		// The superclass fills the shared fields such as isBaby first, and the assignments below
		// replace the bee-specific ones.
		super.extractRenderState(entity, state, partialTick);
		state.isQueen = entity instanceof HiveQueenEntity;
		ParasiticBeeClientLod.Level lod = ParasiticBeeClientLod.levelFor(entity);
		state.lodLevel = lod.ordinal();
		state.rollAmount = entity.getRollAmount(partialTick);
		// The stinger stays visible only until the bee has stung.
		state.hasStinger = !entity.hasStung();
		int stingTicks = entity.getStingAnimTicks();
		state.stingAnimLength = entity.getStingAnimationLength();
		// Counts the sting timer down smoothly between ticks, so 5 ticks left at partialTick 0.25
		// gives 4.75; a timer of zero stays at 0 instead of going negative.
		state.stingAnimTicks = stingTicks > 0 ? (float) stingTicks - partialTick : 0f;
		// Takes the larger of the normal swing progress and the sting fraction, so 4 ticks left of
		// an 8-tick sting gives at least 0.5.
		state.attackAnim = Math.max(entity.getAttackAnim(partialTick),
				(float) stingTicks / state.stingAnimLength);
		// Counts as grounded only when the bee is also nearly still: a squared speed below 1.0E-7
		// means under about 0.0003 blocks per tick.
		state.isOnGround = entity.onGround() && entity.getDeltaMovement().lengthSqr() < 1.0E-7;
		// A bee looks angry when it has a target or is mid-sting, even if its anger flag is off.
		state.isAngry = entity.isAngry()
				|| entity.getTarget() != null
				|| entity.getStingAnimTicks() > 0;
		state.hasNectar = entity.hasNectar();
		state.hiveVariant = entity.getHiveVariant();
		// FAR and CULL use whole ticks, so the pose moves only once per tick. MEDIUM clears the
		// low bit, so ticks 6 and 7 at partialTick 0.5 both give 6.5 and the pose steps every two
		// ticks. Every other level animates smoothly.
		if (lod == ParasiticBeeClientLod.Level.FAR || lod == ParasiticBeeClientLod.Level.CULL) {
			state.ageInTicks = entity.tickCount;
		} else if (lod == ParasiticBeeClientLod.Level.MEDIUM) {
			state.ageInTicks = (entity.tickCount & ~1) + partialTick;
		} else {
			state.ageInTicks = entity.tickCount + partialTick;
		}
	}

	@Override
	public Identifier getTextureLocation(ParasiticBeeRenderState state) {
		boolean nectar = state.hasNectar;
		boolean baby = state.isBaby;
		if ("crimson".equals(state.hiveVariant)) {
			if (baby) {
				return nectar ? CRIMSON_BABY_NECTAR_TEXTURE : CRIMSON_BABY_TEXTURE;
			}
			return nectar ? CRIMSON_NECTAR_TEXTURE : CRIMSON_TEXTURE;
		}
		if ("warped".equals(state.hiveVariant)) {
			if (baby) {
				return nectar ? WARPED_BABY_NECTAR_TEXTURE : WARPED_BABY_TEXTURE;
			}
			return nectar ? WARPED_NECTAR_TEXTURE : WARPED_TEXTURE;
		}
		if ("void".equals(state.hiveVariant)) {
			if (baby) {
				return nectar ? VOID_BABY_NECTAR_TEXTURE : VOID_BABY_TEXTURE;
			}
			return nectar ? VOID_NECTAR_TEXTURE : VOID_TEXTURE;
		}
		if (baby) {
			return nectar ? PARASITIC_BABY_NECTAR_TEXTURE : PARASITIC_BABY_TEXTURE;
		}
		return nectar ? PARASITIC_NECTAR_TEXTURE : PARASITIC_TEXTURE;
	}
}
