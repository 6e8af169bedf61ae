/*
 * Mixin that post-processes every biome the End biome source returns, passing it with the quart X
 * and Z coordinates to ModBiomes.applyEndOverride and returning whatever that gives back.
 */
package com.telmeza.mixin;

import com.telmeza.worldgen.ModBiomes;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.TheEndBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes the End's biome through {@link ModBiomes#applyEndOverride}, as
 * {@code InfectedOverworldBiomeSource} does for the Overworld, so Void Chorus appears.
 */
@Mixin(TheEndBiomeSource.class)
public abstract class TheEndBiomeSourceMixin {

    @Inject(method = "getNoiseBiome", at = @At("RETURN"), cancellable = true)
    private void telmeZa$applyEndOverride(int quartX, int quartY, int quartZ, Climate.Sampler sampler,
                                          CallbackInfoReturnable<Holder<Biome>> cir) {
        // Only X and Z reach the override, so its choice cannot vary with height.
        cir.setReturnValue(ModBiomes.applyEndOverride(cir.getReturnValue(), quartX, quartZ));
    }
}
