// Stand-in for Minecraft's EntityRenderDispatcher: hands out the item-in-hand and player renderers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;

public class EntityRenderDispatcher {
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    public ItemInHandRenderer getItemInHandRenderer() {
        return itemInHandRenderer;
    }

    public AvatarRenderer<AbstractClientPlayer> getPlayerRenderer(AbstractClientPlayer player) {
        // Always null here, unlike Minecraft, which returns the player's renderer.
        return null;
    }
}
