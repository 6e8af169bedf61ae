// Stand-in for Fabric's ModelLayerRegistry: keeps the model layer definitions mods register, by layer location.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {
    }

    public static synchronized void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        PROVIDERS.put(location, provider);
    }

    public static synchronized Map<ModelLayerLocation, TexturedLayerDefinitionProvider> getRegistered() {
        return new LinkedHashMap<>(PROVIDERS);
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createModelData();
    }
}
