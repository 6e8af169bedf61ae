// Stand-in for Minecraft's StructurePieceSerializationContext: what piece saving has at hand.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

public record StructurePieceSerializationContext(RegistryAccess registryAccess) {
}
