/*
 * Runs after vanilla extracts the level render state and adjusts two outputs for the camera's
 * block. If the shadowed level is null, the position is not infected, or neither rain nor thunder
 * is above zero, it clears the rain streak tint and leaves the cloud color as vanilla set it.
 * Otherwise it blends vanilla's weathered cloud color with the declared cloud color through
 * restore and writes the result into levelRenderState. It then sets the streak tint from the
 * declared sky color, weighted by rain and thunder. Clearing on every other path keeps a tint from
 * lingering once weather ends or the camera leaves the area.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.InfectedWeatherVisuals;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributes;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * In infected areas during rain or thunder, restores the declared cloud color and
 * tints rain streaks from the declared sky color; otherwise clears the streak tint.
 */
@Mixin(LevelExtractor.class)
public class LevelExtractorMixin {
    @Shadow
    private @Nullable ClientLevel level;

    @Shadow
    @Final
    private LevelRenderState levelRenderState;

    @Inject(method = "extract", at = @At("RETURN"))
    private void telmeza$keepInfectedRainClouds(
        DeltaTracker deltaTracker,
        Camera camera,
        float renderPartialTick,
        CallbackInfo ci
    ) {
        ClientLevel clientLevel = level;
        BlockPos pos = camera.blockPosition();
        float partialTicks = deltaTracker.getGameTimeDeltaPartialTick(false);
        // A null level is treated like an uninfected position, so the tint is still cleared.
        if (clientLevel == null || !InfectedWeatherVisuals.isInfected(clientLevel, pos)) {
            InfectedWeatherVisuals.clearRainStreakTint();
            return;
        }

        float rain = clientLevel.getRainLevel(partialTicks);
        float thunder = clientLevel.getThunderLevel(partialTicks);
        if (rain <= 0.0F && thunder <= 0.0F) {
            InfectedWeatherVisuals.clearRainStreakTint();
            return;
        }

        // Because the hook runs at RETURN, cloudColor already holds vanilla's weather-adjusted
        // value here.
        int weathered = levelRenderState.cloudColor;
        int declaredCloud = InfectedWeatherVisuals.declaredColor(
            clientLevel,
            pos,
            EnvironmentAttributes.CLOUD_COLOR,
            weathered
        );
        levelRenderState.cloudColor = InfectedWeatherVisuals.restore(weathered, declaredCloud, rain, thunder);

        // Rain streaks take their tint from the declared sky color.
        int declaredSky = InfectedWeatherVisuals.declaredColor(
            clientLevel,
            pos,
            EnvironmentAttributes.SKY_COLOR,
            declaredCloud
        );
        // The sky lookup falls back to the declared cloud color rather than the weathered one, so
        // the streaks never take vanilla's weathered cloud hue.
        InfectedWeatherVisuals.setRainStreakTint(declaredSky, rain, thunder);
    }
}
