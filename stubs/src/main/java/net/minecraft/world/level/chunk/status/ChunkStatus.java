// Stand-in for Minecraft's ChunkStatus: generation stages (only FULL matters here).
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
