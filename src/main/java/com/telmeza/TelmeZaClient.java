/*
 * Sets up everything the client needs once at start-up: fluid looks, a special item renderer
 * codec, model layers, entity and block-entity renderers, particle providers and key mappings. It
 * then hooks an end-of-tick callback and a receiver for config sync. The static layer locations
 * are the shared keys between a model layer's registration and the renderers that bake it. Each
 * client tick drives ambience, music, salt gun input and armor ticking, plus pheromone particles
 * while masking is active. Synced config values overwrite the shared ModConfig on the client
 * thread, and the tick helpers read it from there.
 */
package com.telmeza;

import com.telmeza.block.ModBlocks;
import com.telmeza.client.InfectedBiomeAmbience;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.client.ParasiticBeeFungusModel;
import com.telmeza.entity.client.ParasiticBeeModel;
import com.telmeza.entity.client.ParasiticBeeRenderer;
import com.telmeza.fabric.FabricNetworking;
import com.telmeza.fluid.ModFluids;
import com.telmeza.networking.ModNetworking;
import com.telmeza.particle.ModParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.blockentity.HangingSignRenderer;
import net.minecraft.client.renderer.blockentity.StandingSignRenderer;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.Identifier;

public class TelmeZaClient implements ClientModInitializer {
    /**
     * Layer location under the "telmeza" namespace with layer name "main"; a renderer that bakes
     * this model has to use this exact instance or an equal one, or the lookup finds no registered
     * layer.
     */
    public static final ModelLayerLocation PARASITIC_BEE_LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("telmeza", "parasitic_bee_model"), "main");
    public static final ModelLayerLocation HIVE_QUEEN_LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("telmeza", "hive_queen_model"), "main");
    /**
     * Each boat layer is both registered with a vanilla BoatModel factory and passed to a
     * BoatRenderer, so those two uses must agree on the same location.
     */
    public static final ModelLayerLocation INFECTED_BOAT_LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("telmeza", "boat/infected"), "main");
    public static final ModelLayerLocation INFECTED_CHEST_BOAT_LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("telmeza", "chest_boat/infected"), "main");
    public static final Identifier PHEROMONE_OVERLAY = Identifier.fromNamespaceAndPath("telmeza", "textures/misc/pheromone_overlay.png");

    /**
     * Fabric calls this once as the client entry point. Still and flowing infected water reuse the
     * vanilla water still, flow and overlay textures, with a constant tint from
     * BlockTintSources.constant that takes the place of biome water colour.
     */
    @Override
    public void onInitializeClient() {
        // Fluid rendering
        FluidRenderingRegistry.register(
                ModFluids.INFECTED_WATER.get(),
                ModFluids.FLOWING_INFECTED_WATER.get(),
                new net.minecraft.client.renderer.block.FluidModel.Unbaked(
                        new net.minecraft.client.resources.model.sprite.Material(net.minecraft.resources.Identifier.withDefaultNamespace("block/water_still")),
                        new net.minecraft.client.resources.model.sprite.Material(net.minecraft.resources.Identifier.withDefaultNamespace("block/water_flow")),
                        new net.minecraft.client.resources.model.sprite.Material(net.minecraft.resources.Identifier.withDefaultNamespace("block/water_overlay")),
                        net.minecraft.client.color.block.BlockTintSources.constant(0xFF8A4080)
                )
        );

        // Maps the "telmeza:salt_gun" id to the unbaked renderer's codec, so item model
        // definitions that name this special model type decode into SaltGunSpecialRenderer.
        net.minecraft.client.renderer.special.SpecialModelRenderers.ID_MAPPER.put(
                net.minecraft.resources.Identifier.fromNamespaceAndPath("telmeza", "salt_gun"),
                com.telmeza.client.saltgun.SaltGunSpecialRenderer.Unbaked.MAP_CODEC
        );

        // Model layers
        ModelLayerRegistry.registerModelLayer(PARASITIC_BEE_LAYER, ParasiticBeeModel::createBodyLayer);
        // Unlike the bee and queen layers, this one is keyed by a constant on the model class
        // itself, so it is the one its renderer has to use.
        ModelLayerRegistry.registerModelLayer(ParasiticBeeFungusModel.LAYER, ParasiticBeeFungusModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(HIVE_QUEEN_LAYER, com.telmeza.entity.client.HiveQueenModel::createQueenLayer);
        ModelLayerRegistry.registerModelLayer(com.telmeza.entity.client.InfectedMothRenderer.LAYER, com.telmeza.entity.client.InfectedMothRenderer.MothModel::createBodyLayer);
        // Both infected boat variants reuse vanilla boat and chest-boat geometry, so only their
        // textures can differ.
        ModelLayerRegistry.registerModelLayer(INFECTED_BOAT_LAYER, BoatModel::createBoatModel);
        ModelLayerRegistry.registerModelLayer(INFECTED_CHEST_BOAT_LAYER, BoatModel::createChestBoatModel);
        ModelLayerRegistry.registerModelLayer(com.telmeza.client.block.HiveThroneModel.LAYER, com.telmeza.client.block.HiveThroneModel::createBodyLayer);

        // Entity renderers
        EntityRendererRegistry.register(ModEntities.PARASITIC_BEE, ParasiticBeeRenderer::new);
        EntityRendererRegistry.register(ModEntities.HIVE_QUEEN, com.telmeza.entity.client.HiveQueenRenderer::new);
        // The queen's head, thorax and abdomen parts get NoopRenderer, so they draw nothing of
        // their own and the visible queen comes from HiveQueenRenderer.
        EntityRendererRegistry.register(ModEntities.HIVE_QUEEN_HEAD, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.HIVE_QUEEN_THORAX, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.HIVE_QUEEN_ABDOMEN, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.INFECTED_MOTH, com.telmeza.entity.client.InfectedMothRenderer::new);
        EntityRendererRegistry.register(ModEntities.BLIGHTIRON_GOLEM, com.telmeza.entity.client.BlightironGolemRenderer::new);
        // The salt projectile uses NoopRenderer and so has no model drawn for it.
        EntityRendererRegistry.register(ModEntities.SALT_PROJECTILE, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.INFECTED_SALT_ARROW, com.telmeza.entity.client.InfectedSaltArrowRenderer::new);
        // The lambda binds the infected layer so BoatRenderer bakes the geometry registered for
        // that layer rather than a vanilla one.
        EntityRendererRegistry.register(ModEntities.INFECTED_BOAT, r -> new BoatRenderer(r, INFECTED_BOAT_LAYER));
        EntityRendererRegistry.register(ModEntities.INFECTED_CHEST_BOAT, r -> new BoatRenderer(r, INFECTED_CHEST_BOAT_LAYER));

        // Sign block entity renderers
        BlockEntityRendererRegistry.register(ModBlocks.INFECTED_SIGN_ENTITY, StandingSignRenderer::new);
        // The infected sign entities reuse the vanilla sign renderers unchanged.
        BlockEntityRendererRegistry.register(ModBlocks.INFECTED_HANGING_SIGN_ENTITY, HangingSignRenderer::new);

        BlockEntityRendererRegistry.register(ModBlocks.HIVE_THRONE_ENTITY, com.telmeza.client.block.HiveThroneRenderer::new);

        // All five drip types share ThemedHoneyDripParticle.Provider; only the three float
        // arguments differ, and the sprite set is supplied by the registry.
        ParticleProviderRegistry.getInstance().register(ModParticles.DRIPPING_CRIMSON_HONEY,
                sprites -> new com.telmeza.particle.ThemedHoneyDripParticle.Provider(sprites, 0.72f, 0.18f, 0.16f));
        ParticleProviderRegistry.getInstance().register(ModParticles.DRIPPING_WARPED_HONEY,
                sprites -> new com.telmeza.particle.ThemedHoneyDripParticle.Provider(sprites, 0.10f, 0.68f, 0.62f));
        ParticleProviderRegistry.getInstance().register(ModParticles.DRIPPING_VOID_HONEY,
                sprites -> new com.telmeza.particle.ThemedHoneyDripParticle.Provider(sprites, 0.48f, 0.22f, 0.34f));
        ParticleProviderRegistry.getInstance().register(ModParticles.DRIPPING_PARASITIC_HONEY,
                sprites -> new com.telmeza.particle.ThemedHoneyDripParticle.Provider(sprites, 0.82f, 0.28f, 0.50f));
        ParticleProviderRegistry.getInstance().register(ModParticles.DRIPPING_INFECTED_WATER,
                sprites -> new com.telmeza.particle.ThemedHoneyDripParticle.Provider(sprites, 0.62f, 0.28f, 0.52f));
        // Mist and confused particles reuse vanilla provider classes and get their own appearance
        // only through their particle types' sprite sets.
        ParticleProviderRegistry.getInstance().register(ModParticles.PHEROMONE_MIST,
                net.minecraft.client.particle.PlayerCloudParticle.Provider::new);
        ParticleProviderRegistry.getInstance().register(ModParticles.CONFUSED,
                net.minecraft.client.particle.SpellParticle.WitchProvider::new);

        // Registering the mappings puts them in the controls screen; SaltGunControls.clientTick
        // then reads them on every tick.
        KeyMappingHelper.registerKeyMapping(com.telmeza.client.SaltGunControls.RELOAD);
        KeyMappingHelper.registerKeyMapping(com.telmeza.client.SaltGunControls.INSPECT);

        // Ambient world effects — ticks every client tick
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The callback also runs when no world is loaded, so these three calls must cope with
            // a null player, while the steps below check client.player before using it.
            InfectedBiomeAmbience.clientTick();
            com.telmeza.client.HiveQueenMusic.clientTick();
            com.telmeza.client.SaltGunControls.clientTick(client);

            if (client.player != null) {
                // The client ticks only its local player's armor here; the server ticks every
                // player's armor in TelmeZaMod.tickServer.
                com.telmeza.item.BlightironArmor.tickPlayer(client.player);
                com.telmeza.item.CuredBlightironArmor.tickPlayer(client.player);
            }

            // Mist breadcrumbs are also gated by enablePheromoneMistParticles at this level, while
            // the confused-particle setting is checked inside tickBeeConfusion for each entity.
            if (client.player != null && com.telmeza.effect.ModEffects.hasAnyPheromoneMasking(client.player)) {
                // Spawn scent cloud breadcrumbs
                if (com.telmeza.config.ModConfig.get().enablePheromoneMistParticles) {
                    tickScentCloud(client.player);
                }
                // Particle effect: Bees looking confused near player
                tickBeeConfusion(client.player);
            }
        });

        // Register all payload types for Fabric networking system
        FabricNetworking.registerPayloadTypes();

        // Handle client-side receipt of synchronizing configuration setups
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.CONFIG_SYNC_TYPE, (payload, context) -> {
            // execute queues the writes onto the client's main thread, where the tick callback
            // reads ModConfig, so reads and writes never run on different threads.
            context.client().execute(() -> {
                // The shared config object is changed in place: exactly the seven fields carried
                // by the payload are replaced, and any other field keeps its locally loaded value.
                var c = com.telmeza.config.ModConfig.get();
                c.difficulty = payload.difficulty();
                c.spreadRate = payload.spreadRate();
                c.packSizeMin = payload.packSizeMin();
                c.packSizeMax = payload.packSizeMax();
                c.cureRadius = payload.cureRadius();
                c.enablePheromoneMistParticles = payload.enablePheromoneMistParticles();
                c.enableConfusedParticles = payload.enableConfusedParticles();
            });
        });
    }

    /**
     * Fires on about one tick in three (nextInt(3) == 0). Each axis gets an offset of (r - 0.5) *
     * 1.5, so it falls within ±0.75 blocks, and the cloud is centred at half eye height; for
     * example, r = 0.9 gives +0.6. The particle drifts up at 0.02 per tick.
     */
    private void tickScentCloud(net.minecraft.world.entity.player.Player player) {
        if (player.level().getRandom().nextInt(3) == 0) {
            double x = player.getX() + (player.level().getRandom().nextDouble() - 0.5) * 1.5;
            double y = player.getY() + player.getEyeHeight() * 0.5 + (player.level().getRandom().nextDouble() - 0.5) * 1.5;
            double z = player.getZ() + (player.level().getRandom().nextDouble() - 0.5) * 1.5;
            player.level().addParticle(com.telmeza.particle.ModParticles.PHEROMONE_MIST, x, y, z, 0.0, 0.02, 0.0);
        }
    }

    /**
     * Runs only when tickCount is a multiple of 20, so about once a second. The box grows by 8
     * blocks on each side of the player's bounding box.
     */
    private void tickBeeConfusion(net.minecraft.world.entity.player.Player player) {
        // Run confused bee checks once per second
        if (player.tickCount % 20 == 0) {
            net.minecraft.world.phys.AABB box = player.getBoundingBox().inflate(8.0);
            net.minecraft.world.level.Level level = player.level();
            // The query returns every LivingEntity in the box, the player included, not only bees.
            java.util.List<net.minecraft.world.entity.LivingEntity> bees = level.getEntitiesOfClass(
                    net.minecraft.world.entity.LivingEntity.class, box);
            
            for (net.minecraft.world.entity.LivingEntity bee : bees) {
                // The config flag is reread for each entity, and each entity has a one-in-two
                // chance, so six entities in range give about three particles per second.
                if (com.telmeza.config.ModConfig.get().enableConfusedParticles && level.getRandom().nextInt(2) == 0) {
                    // The particle spawns 0.3 above the entity's eye height and rises at 0.05 per
                    // tick.
                    level.addParticle(com.telmeza.particle.ModParticles.CONFUSED,
                            bee.getX(), bee.getEyeY() + 0.3, bee.getZ(), 0.0, 0.05, 0.0);
                }
            }
        }
    }
}
