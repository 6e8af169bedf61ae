// Stand-in for Minecraft's ParticleEngine: makes client particles with the registered providers, each given the
// sprites that its particle description (assets/<namespace>/particles/<path>.json) names.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ParticleEngine {
    private static final Identifier ATLAS = Identifier.withDefaultNamespace("textures/atlas/particles.png");

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(ClientLevel level, T options, double x, double y, double z,
            double xd, double yd, double zd) {
        // Providers are built lazily on each type's first use, with sprites read from class-path
        // JSON; Minecraft sets up providers when the engine is built and fills their sprites on
        // resource reload.
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.computeIfAbsent(options.getType(), ParticleEngine::load);
        // The particle is returned but not kept, so the engine never ticks it, unlike Minecraft's,
        // which adds it to its list.
        return provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd, level.getRandom());
    }

    private static ParticleProvider<?> load(ParticleType<?> type) {
        ParticleProviderRegistry.PendingParticleProvider<?> pending = ParticleProviderRegistry.getInstance().getRegistered().get(type);
        return pending == null ? null : pending.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type)));
    }

    private static SpriteSet sprites(Identifier id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("textures")) {
                    sprites.add(new TextureAtlasSprite(ATLAS, Identifier.parse(texture.getAsString())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return random -> sprites.get(random.nextInt(sprites.size()));
    }
}
