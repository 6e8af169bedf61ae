/*
 * Computes how strongly the void chorus sky and fog apply at a position in the End and blends fog
 * toward that color. influence multiplies a smoothstep fade past the dragon island radius by a
 * smoothstep of the signed distance to the biome edge, found by marching 16 rays outward and
 * clipped by the placement disk's own edge. influenceNow samples at the camera and eases its
 * result across calls through shared static state, so the easing advances only as often as it is
 * called. Sky and fog colors come from the declared environment attributes, forced opaque, with
 * the constant used when the declared color is zero or too dark.
 */
package com.telmeza.client;

import com.telmeza.worldgen.EndVoidChorusPlacement;
import com.telmeza.worldgen.ModBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Void chorus sky and fog atmosphere in the End, faded in by distance to the biome edge
 * and away from the dragon island.
 */
public final class VoidChorusAtmosphere {
    /** Dark navy sky color. */
    public static final int SKY = 0xFF1A1438;
    /** Fog color, same as {@link #SKY}. */
    public static final int FOG = 0xFF1A1438;
    public static final Identifier SKY_TEXTURE = Identifier.fromNamespaceAndPath(
        "telmeza",
        "textures/environment/void_chorus_sky.png"
    );
    /**
     * Serves as the width of the dragon island fade, the half-width of the edge ramp and the
     * farthest distance each edge ray probes.
     */
    public static final float EDGE_FADE_BLOCKS = 72.0F;

    /**
     * Influence at or below this counts as inactive, and mixFog then returns the vanilla fog
     * unchanged.
     */
    private static final float ACTIVE_EPSILON = 0.02F;
    private static final float DRAGON_ISLAND_BLOCKS = 1024.0F;
    /** Number of horizontal rays sampled in {@link #signedAtmosphereEdgeBlocks}. */
    private static final int EDGE_RAYS = 16;

    /** Blocks per sample step along each ray. */
    private static final int EDGE_STEP = 8;
    /**
     * Moving from 0 toward a target of 1 gives 0.18 after one call and 0.3276 after two.
     */
    private static final float SMOOTH_RATE = 0.18F; // per-call exponential blend toward target
    private static float smoothedInfluence = 0.0F;
    /**
     * False until the first sample, so the first call snaps straight to the target instead of
     * fading in from 0.
     */
    private static boolean hasSmoothedInfluence;

    private VoidChorusAtmosphere() {
    }

    public static boolean isActiveNow() {
        return influenceNow() > ACTIVE_EPSILON;
    }

    /** True if the atmosphere influence at the position is above the activation threshold. */
    public static boolean isActive(ClientLevel level, BlockPos pos) {
        return influence(level, pos) > ACTIVE_EPSILON;
    }

    /** Smoothed influence at the camera; resets when there is no level or renderer. */
    public static float influenceNow() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.gameRenderer == null) {
            hasSmoothedInfluence = false;
            smoothedInfluence = 0.0F;
            return 0.0F;
        }
        float target = influence(minecraft.level, minecraft.gameRenderer.mainCamera().blockPosition());
        if (!hasSmoothedInfluence) {
            smoothedInfluence = target;
            hasSmoothedInfluence = true;
        } else {
            smoothedInfluence += (target - smoothedInfluence) * SMOOTH_RATE;
            // Snaps once within 0.002 so the value settles instead of approaching the target
            // forever.
            if (Math.abs(smoothedInfluence - target) < 0.002F) {
                smoothedInfluence = target;
            }
        }
        return Mth.clamp(smoothedInfluence, 0.0F, 1.0F);
    }

    /** Biome influence in [0, 1]; 0 outside the End and near the dragon island. */
    public static float influence(ClientLevel level, BlockPos pos) {
        if (level == null || pos == null || level.dimension() != Level.END) {
            return 0.0F;
        }
        // Horizontal distance from the world origin, where the dragon island sits.
        double r = Math.hypot(pos.getX(), pos.getZ());
        if (r <= DRAGON_ISLAND_BLOCKS) {
            return 0.0F;
        }
        // At r = 1060 the ramp input is 36 / 72 = 0.5, giving a fade of 0.5; from r = 1096 outward
        // the fade is 1.
        float dragonFade = smoothstep(Mth.clamp((float) ((r - DRAGON_ISLAND_BLOCKS) / EDGE_FADE_BLOCKS), 0.0F, 1.0F));
        if (dragonFade <= 0.0F) {
            return 0.0F;
        }
        float signed = signedAtmosphereEdgeBlocks(level, pos);
        // Maps the signed distance in [-72, 72] to [0, 1]: on the edge gives 0.5, and 36 blocks
        // inside gives t = 0.75 and influence about 0.844 before the dragon fade.
        float t = Mth.clamp((signed + EDGE_FADE_BLOCKS) / (EDGE_FADE_BLOCKS * 2.0F), 0.0F, 1.0F);
        return smoothstep(t) * dragonFade;
    }

    public static int skyColor(ClientLevel level, BlockPos pos) {
        return opaque(InfectedWeatherVisuals.declaredColor(
            level,
            pos,
            EnvironmentAttributes.SKY_COLOR,
            SKY
        ), SKY);
    }

    public static int fogColor(ClientLevel level, BlockPos pos) {
        return opaque(InfectedWeatherVisuals.declaredColor(
            level,
            pos,
            EnvironmentAttributes.FOG_COLOR,
            FOG
        ), FOG);
    }

    public static int mixFog(int vanilla, ClientLevel level, BlockPos pos, float influence) {
        if (influence <= ACTIVE_EPSILON) {
            return vanilla;
        }
        return ARGB.srgbLerp(influence, vanilla, fogColor(level, pos));
    }

    /**
     * Signed horizontal distance to the void chorus edge, positive inside and negative outside,
     * capped at {@link #EDGE_FADE_BLOCKS} and limited by the placement disk edge.
     */
    private static float signedAtmosphereEdgeBlocks(ClientLevel level, BlockPos pos) {
        // The centre sample decides whether a differing sample along a ray counts as leaving or
        // entering the biome.
        boolean inside = isPaintedHere(level, pos.getX(), pos.getY(), pos.getZ());
        float nearestOpposite = EDGE_FADE_BLOCKS;
        boolean foundOpposite = false;
        for (int ray = 0; ray < EDGE_RAYS; ray++) {
            double theta = ray * Math.PI * 2.0 / EDGE_RAYS;
            double dx = Math.cos(theta);
            double dz = Math.sin(theta);
            int d = EDGE_STEP;
            // Each ray checks 8, 16, ..., 72 blocks, so distances come out in multiples of 8 and
            // at most 144 biome lookups run per call.
            while (d <= EDGE_FADE_BLOCKS) {
                int px = pos.getX() + (int) Math.round(dx * d);
                int pz = pos.getZ() + (int) Math.round(dz * d);
                if (isPaintedHere(level, px, pos.getY(), pz) == inside) {
                    d += EDGE_STEP;
                    continue;
                }
                if (d < nearestOpposite) {
                    nearestOpposite = d;
                }
                foundOpposite = true;
                break;
            }
        }
        // If no ray found a change, the position is treated as a full fade width deep on its own
        // side.
        float dist = foundOpposite ? nearestOpposite : EDGE_FADE_BLOCKS;
        float biomeSigned = inside ? dist : -dist;
        double disk = EndVoidChorusPlacement.signedEdgeDistanceBlocks(pos.getX(), pos.getZ());
        // An infinite disk distance means no disk limit; otherwise min lets the disk edge pull the
        // value down even deep inside the biome.
        return Double.isInfinite(disk) ? biomeSigned : (float) Math.min(biomeSigned, disk);
    }

    private static boolean isPaintedHere(ClientLevel level, int x, int y, int z) {
        // Arithmetic shift gives floor division by 4 into quart coordinates, so x = -1 maps to
        // quart -1.
        int qx = x >> 2;
        int qz = z >> 2;
        if (EndVoidChorusPlacement.isDragonIslandQuart(qx, qz)) {
            return false;
        }
        Holder<Biome> biome = level.getBiome(new BlockPos(x, y, z));
        if (ModBiomes.isVoidChorus(biome)) {
            return true;
        }
        // A quart chosen by the placement also counts when its host biome may be replaced.
        return EndVoidChorusPlacement.isVoidChorusQuart(qx, qz) && ModBiomes.canReplaceEndHost(biome);
    }

    private static float smoothstep(float x) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1 with zero slope at both ends.
        return x * x * (3.0F - 2.0F * x);
    }

    private static int opaque(int color, int fallback) {
        if (color == 0) {
            return fallback;
        }
        // A color declared with zero alpha is treated as fully opaque.
        int c = ARGB.alpha(color) == 0 ? color | 0xFF000000 : color;
        // The threshold is on a 0 to 255 scale; SKY itself has a luma of about 23.9 and passes.
        if (luma(c) < 14.0F) {
            return fallback;
        }
        return c;
    }

    /**
     * Weights the 0 to 255 channels by the Rec. 709 luma coefficients.
     */
    private static float luma(int color) {
        return 0.2126F * ARGB.red(color) + 0.7152F * ARGB.green(color) + 0.0722F * ARGB.blue(color);
    }
}
