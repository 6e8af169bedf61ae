package com.telmeza.client;

import com.telmeza.worldgen.ModBiomes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.ARGB;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.level.biome.Biome;

/** Pure helpers for the Infected Hive's weather presentation: storm colours, rain tint and sunrise tint. */
public final class InfectedWeatherVisuals {
    private InfectedWeatherVisuals() {}

    public static boolean isInfected(ClientLevel level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        return ModBiomes.isInfected(biome);
    }

    /** The colour the biome explicitly declares for {@code attribute}, or the caller's fallback. */
    public static int declaredColor(ClientLevel level, BlockPos pos,
            EnvironmentAttribute<Integer> attribute, int fallback) {
        Holder<Biome> biome = level.getBiome(pos);
        // An unbound holder has no attributes, so the fallback is used.
        if (!biome.isBound()) return fallback;
        EnvironmentAttributeMap attributes = biome.value().getAttributes();
        if (!attributes.contains(attribute)) return fallback;
        // The biome's modifier is applied to the fallback. A null result falls back as well.
        Integer declared = attributes.applyModifier(attribute, fallback);
        return declared != null ? declared : fallback;
    }

    /** Darkens the declared colour toward a deep tint as rain and thunder rise. */
    public static int stormColor(int declared, float rain, float thunder) {
        // Rain weighs 0.62 and thunder 0.38. At full depth each channel is scaled to 66% red, 42%
        // green and 58% blue.
        float depth = Math.min(1.0f, clamp01(rain) * 0.62f + clamp01(thunder) * 0.38f);
        int deep = ARGB.scaleRGB(declared, 0.66f, 0.42f, 0.58f);
        return ARGB.srgbLerp(depth, declared, deep);
    }

    /** Preserve the blended value's brightness while restoring the lost hue during rain. */
    public static int restore(int weathered, int declared, float rain, float thunder) {
        float t = Math.min(1.0f, clamp01(rain) * 0.94f + clamp01(thunder) * 0.06f);
        // With no rain or thunder the weathered colour passes through unchanged.
        if (t <= 0.0f) return weathered;
        // Brightness is the weathered-to-declared luma ratio, clamped to 0.05–1.6. The max(1, …)
        // avoids dividing by zero for a black declared colour.
        float brightness = Math.max(0.05f, Math.min(1.6f, luma(weathered) / Math.max(1.0f, luma(declared))));
        int target = ARGB.scaleRGB(stormColor(declared, rain, thunder), brightness);
        return ARGB.srgbLerp(t, weathered, target);
    }

    private static float luma(int color) {
        // Rec. 709 luma weights on the RGB bytes. Alpha is ignored.
        return 0.2126f * ((color >> 16) & 0xff)
                + 0.7152f * ((color >> 8) & 0xff)
                + 0.0722f * (color & 0xff);
    }

    /** Current rain streak tint; 0 means no tint. */
    private static volatile int rainStreakTint = 0;

    public static void setRainStreakTint(int declaredSky, float rain, float thunder) {
        int storm = 0xff000000 | stormColor(declaredSky, rain, thunder);
        // -1 is opaque white, so the tint sits halfway between white and the storm colour. Alpha
        // is set, so the result is never 0, which means no tint.
        rainStreakTint = ARGB.srgbLerp(0.5f, -1, storm);
    }

    public static void clearRainStreakTint() {
        rainStreakTint = 0;
    }

    public static int rainStreakTint() {
        return rainStreakTint;
    }

    /** Blend the sunrise colour toward a wine tint, keeping its alpha. */
    public static int tintSunrise(int sunriseColor) {
        // 0 is returned unchanged.
        if (sunriseColor == 0) return sunriseColor;
        int wine = ARGB.color(ARGB.alpha(sunriseColor), 192, 64, 112);
        return ARGB.srgbLerp(0.55f, sunriseColor, wine);
    }

    public static float rainFogScale() {
        return 0.35f;
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
