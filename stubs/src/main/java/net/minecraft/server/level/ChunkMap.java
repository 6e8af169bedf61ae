// Stand-in for Minecraft's ChunkMap: the holders of the chunks currently loaded in a level.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    public volatile Long2ObjectLinkedOpenHashMap<ChunkHolder> visibleChunkMap = new Long2ObjectLinkedOpenHashMap<>();

    void markLoaded(ChunkPos pos) {
        visibleChunkMap.computeIfAbsent(pos.pack(), key -> new ChunkHolder(pos));
    }
}
