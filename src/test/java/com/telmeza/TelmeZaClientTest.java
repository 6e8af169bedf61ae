/*
 * Client-side tests that share a single host boot. The first checks what client startup
 * registered: how many model layers, entity renderers and mod particle types there are, that each
 * renderer provider can build, that each particle spawns, that the two salt gun keys are bound,
 * and which codec the salt gun special model maps to. The second sends a config sync payload
 * through client networking and checks that every config field takes the new value. It then sends
 * the old values back so later tests see the config unchanged.
 */
package com.telmeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.client.SaltGunControls;
import com.telmeza.client.saltgun.SaltGunSpecialRenderer;
import com.telmeza.config.ModConfig;
import com.telmeza.networking.ConfigSyncPayload;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TelmeZaClientTest {
    @BeforeAll
    static void boot() throws Exception {
        // The boot runs once for the class, and both tests read registries that it filled.
        HostMain.boot();
    }

    @Test
    void startRegistersRenderersLayersParticlesAndKeys() {
        assertEquals(7, ModelLayerRegistry.getRegistered().size());
        EntityModelSet models = EntityModelSet.vanilla();
        // Each registered layer is baked into the vanilla model set first, so renderer providers
        // that look these layers up can find them when they are created below.
        ModelLayerRegistry.getRegistered().keySet().forEach(models::bakeLayer);
        var renderers = EntityRendererRegistry.getRegistered();
        assertEquals(11, renderers.size());
        var context = new EntityRendererProvider.Context(models);
        // Every provider must build a non-null renderer from the one shared context.
        renderers.values().forEach(provider -> assertNotNull(provider.create(context)));
        var particles = BuiltInRegistries.PARTICLE_TYPE.stream()
                .filter(type -> BuiltInRegistries.PARTICLE_TYPE.getKey(type).getNamespace().equals("telmeza")).toList();
        assertEquals(7, particles.size());
        assertTrue(ParticleProviderRegistry.getInstance().getRegistered().keySet().containsAll(particles));
        // Each spawns through its provider, drawn with the sprites its description names.
        var level = new ClientLevel(Level.OVERWORLD);
        // The cast holds only while every mod particle type is a SimpleParticleType; any other
        // type throws ClassCastException here.
        particles.forEach(type -> level.addParticle((SimpleParticleType) type, 0.5, 65.0, 0.5, 0.0, 0.02, 0.0));
        assertTrue(KeyMappingHelper.getRegistered().contains(SaltGunControls.RELOAD));
        assertTrue(KeyMappingHelper.getRegistered().contains(SaltGunControls.INSPECT));
        // The salt gun's special model type.
        assertEquals(SaltGunSpecialRenderer.Unbaked.MAP_CODEC,
                SpecialModelRenderers.ID_MAPPER.get(Identifier.fromNamespaceAndPath("telmeza", "salt_gun")));
    }

    @Test
    void configSyncReceivedByTheClientUpdatesTheConfig() {
        var config = ModConfig.get();
        // The current config is copied into payload form so the finally block can replay it.
        var before = new ConfigSyncPayload(config.difficulty, config.spreadRate, config.packSizeMin, config.packSizeMax,
                config.cureRadius, config.enablePheromoneMistParticles, config.enableConfusedParticles);
        try {
            // receive is expected to return true, which means a handler took the payload.
            assertTrue(ClientPlayNetworking.receive(new ConfigSyncPayload("HARD", 2.5, 3, 9, 24.0, false, false)));
            assertEquals("HARD", config.difficulty);
            assertEquals(2.5, config.spreadRate);
            assertEquals(3, config.packSizeMin);
            assertEquals(9, config.packSizeMax);
            assertEquals(24.0, config.cureRadius);
            assertFalse(config.enablePheromoneMistParticles);
            assertFalse(config.enableConfusedParticles);
        } finally {
            // Runs even when an assertion fails, so the shared ModConfig is restored for other
            // test classes.
            ClientPlayNetworking.receive(before);
        }
    }
}
