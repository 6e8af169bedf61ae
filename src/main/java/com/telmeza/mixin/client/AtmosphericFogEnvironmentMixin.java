/*
 * Adjusts the client's atmospheric fog when four vanilla methods return. Two hooks read the global
 * void chorus influence and, above 0.02, blend the fog color through VoidChorusAtmosphere.mixFog
 * and pull fog distances toward fixed caps. The other two act only when the camera's block is
 * infected. During rain or thunder they rebuild the fog color from vanilla's weathered color and
 * the declared color. They also cap the shadowed rain fog multiplier at the rain level times
 * rainFogScale. Both getBaseColor hooks rewrite the same return value.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.InfectedWeatherVisuals;
import com.telmeza.client.VoidChorusAtmosphere;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Retints and shortens fog under void chorus influence, and keeps the declared
 * fog hue and a softer rain fog in infected areas during weather.
 */
@Mixin(AtmosphericFogEnvironment.class)
public class AtmosphericFogEnvironmentMixin {
    /**
     * Vanilla's per-instance rain fog factor; the infected-area hook only ever lowers it, after
     * updateRainFogState has set it.
     */
    @Shadow
    private float rainFogMultiplier;

    @Inject(method = "getBaseColor", at = @At("RETURN"), cancellable = true)
    private void telmeza$voidChorusFogHue(
        ClientLevel level,
        Camera camera,
        int renderDistance,
        float partialTicks,
        CallbackInfoReturnable<Integer> cir
    ) {
        BlockPos pos = camera.blockPosition();
        float influence = VoidChorusAtmosphere.influenceNow();
        // An influence at or below 0.02 leaves vanilla's color as is, so a near-zero influence
        // never reaches mixFog.
        if (influence <= 0.02F) {
            return;
        }
        cir.setReturnValue(VoidChorusAtmosphere.mixFog(cir.getReturnValue(), level, pos, influence));
    }

    @Inject(method = "setupFog", at = @At("RETURN"))
    private void telmeza$voidChorusFogDistance(
        FogData fog,
        Camera camera,
        ClientLevel level,
        float renderDistance,
        DeltaTracker deltaTracker,
        CallbackInfo ci
    ) {
        float influence = VoidChorusAtmosphere.influenceNow();
        if (influence <= 0.02F) {
            return;
        }
        // Each distance moves toward the smaller of itself and a cap, so it can only shrink: with
        // influence 0.5 and a start of 10 the target is 4 and the result is 7, while a start
        // already below 4 is left alone.
        fog.environmentalStart = Mth.lerp(influence, fog.environmentalStart, Math.min(fog.environmentalStart, 4.0F));
        fog.environmentalEnd = Mth.lerp(influence, fog.environmentalEnd, Math.min(fog.environmentalEnd, 72.0F));
        fog.skyEnd = Mth.lerp(influence, fog.skyEnd, Math.min(fog.skyEnd, 80.0F));
    }

    @Inject(method = "getBaseColor", at = @At("RETURN"), cancellable = true)
    private void telmeza$keepInfectedFogHue(
        ClientLevel level,
        Camera camera,
        int renderDistance,
        float partialTicks,
        CallbackInfoReturnable<Integer> cir
    ) {
        BlockPos pos = camera.blockPosition();
        if (!InfectedWeatherVisuals.isInfected(level, pos)) {
            return;
        }
        // Rain and thunder are read for the same partial tick and also serve as the blend weights
        // passed to restore.
        float rain = level.getRainLevel(partialTicks);
        float thunder = level.getThunderLevel(partialTicks);
        if (rain <= 0.0F && thunder <= 0.0F) {
            return;
        }
        int weathered = cir.getReturnValue();
        // The weathered color is the fallback handed to declaredColor.
        int declared = InfectedWeatherVisuals.declaredColor(level, pos, EnvironmentAttributes.FOG_COLOR, weathered);
        cir.setReturnValue(InfectedWeatherVisuals.restore(weathered, declared, rain, thunder));
    }

    @Inject(method = "updateRainFogState", at = @At("RETURN"))
    private void telmeza$softenInfectedRainFog(
        Camera camera,
        ClientLevel level,
        DeltaTracker deltaTracker,
        CallbackInfo ci
    ) {
        if (!InfectedWeatherVisuals.isInfected(level, camera.blockPosition())) {
            return;
        }

        float rain = level.getRainLevel(deltaTracker.getGameTimeDeltaPartialTick(false));
        float cap = rain * InfectedWeatherVisuals.rainFogScale();
        // Only lowers the multiplier: with rain 0.6 and a scale of 0.5 the cap is 0.3, so 0.8
        // drops to 0.3 while 0.2 is kept; with no rain the cap is 0.
        if (rainFogMultiplier > cap) {
            rainFogMultiplier = cap;
        }
    }
}
