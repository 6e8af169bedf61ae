// Stand-in for Minecraft's Sheets: the atlas sprite mappers.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.sprite.SpriteMapper;
import net.minecraft.resources.Identifier;

public final class Sheets {
    public static final SpriteMapper BLOCKS_MAPPER = new SpriteMapper(Identifier.withDefaultNamespace("textures/atlas/blocks.png"), "block");

    private Sheets() {
    }
}
