// Stand-in for Fabric's EntityRendererRegistry: keeps the entity renderer providers mods register, by entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public static synchronized <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
        PROVIDERS.put(type, provider);
    }

    public static synchronized Map<EntityType<?>, EntityRendererProvider<?>> getRegistered() {
        return new LinkedHashMap<>(PROVIDERS);
    }
}
