// Stand-in for Minecraft's BannerPattern: a banner pattern naming its asset and translation key.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.Identifier;

public record BannerPattern(Identifier assetId, String translationKey) {
}
