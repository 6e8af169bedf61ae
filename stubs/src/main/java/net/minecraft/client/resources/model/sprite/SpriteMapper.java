// Stand-in for Minecraft's sprite mapper: turns a short id into a sprite id in one atlas under a path prefix.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record SpriteMapper(Identifier atlasLocation, String prefix) {
    public SpriteId apply(Identifier id) {
        return new SpriteId(atlasLocation, Identifier.fromNamespaceAndPath(id.getNamespace(), prefix + "/" + id.getPath()));
    }
}
