// Stand-in for Minecraft's sprite Material: a texture reference used by unbaked models.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier sprite) {
}
