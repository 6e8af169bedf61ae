// Stand-in for Minecraft's LayerDefinitions: all known layer definitions (vanilla ones used here plus Fabric-registered ones).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.animal.golem.IronGolemModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class LayerDefinitions {
    private LayerDefinitions() {
    }

    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        // Only the iron golem among vanilla layers; Minecraft's map holds every vanilla layer.
        roots.put(ModelLayers.IRON_GOLEM, IronGolemModel.createBodyLayer());
        ModelLayerRegistry.getRegistered().forEach((location, provider) -> roots.put(location, provider.createModelData()));
        return roots;
    }
}
