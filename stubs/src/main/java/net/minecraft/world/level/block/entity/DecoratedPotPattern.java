// Stand-in for Minecraft's DecoratedPotPattern: a pottery pattern naming its texture asset.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.Identifier;

public record DecoratedPotPattern(Identifier assetId) {
}
