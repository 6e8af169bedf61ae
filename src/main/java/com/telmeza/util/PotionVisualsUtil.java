/*
 * Sends splash particles on the server for this mod's own potions: pheromone mist for the masking
 * potions and ash for the other recognised ones.
 */
package com.telmeza.util;

import com.telmeza.particle.ModParticles;
import com.telmeza.potion.ModPotions;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public final class PotionVisualsUtil {
    private PotionVisualsUtil() {
    }

    /**
     * Null contents, or contents with no base potion, return false, so custom effects alone never
     * count. Only the six potions listed match.
     */
    public static boolean isTelmeZaPotion(PotionContents contents) {
        if (contents == null || contents.potion().isEmpty()) return false;
        Potion potion = contents.potion().get().value();
        return potion == ModPotions.PHEROMONE_MASKING
            || potion == ModPotions.PHEROMONE_MASKING_LONG
            || potion == ModPotions.HIVE_CONTAINMENT
            || potion == ModPotions.HIVE_CONTAINMENT_LONG
            || potion == ModPotions.HIVE_CONTAINMENT_STRONG
            || potion == ModPotions.HIVE_INFECTION;
    }

    public static void spawnSplashParticles(ServerLevel level, double x, double y, double z, PotionContents contents) {
        // Unrecognised potions send nothing, so callers can pass any contents.
        if (!isTelmeZaPotion(contents)) return;

        if (contents.potion().isPresent()) {
            Potion potion = contents.potion().get().value();
            if (potion == ModPotions.PHEROMONE_MASKING || potion == ModPotions.PHEROMONE_MASKING_LONG) {
                // Thirty mist particles spread 0.6 on each axis at speed 0.02; the ash below uses
                // twenty particles, spread 0.5 and no speed.
                level.sendParticles(ModParticles.PHEROMONE_MIST, x, y, z, 30, 0.6D, 0.6D, 0.6D, 0.02D);
            } else {
                // Containment and infection potions
                level.sendParticles(ParticleTypes.ASH, x, y, z, 20, 0.5D, 0.5D, 0.5D, 0.0D);
            }
        } else {
            level.sendParticles(ParticleTypes.ASH, x, y, z, 20, 0.5D, 0.5D, 0.5D, 0.0D);
        }
    }
}
