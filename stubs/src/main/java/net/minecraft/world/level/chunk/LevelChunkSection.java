// Stand-in for Minecraft's LevelChunkSection: a 16-block-high view of a chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads blocks through its chunk rather than from storage of its own, unlike Minecraft's section.
 */
public class LevelChunkSection {
    private final ChunkAccess chunk;
    private final int baseY;

    LevelChunkSection(ChunkAccess chunk, int baseY) {
        this.chunk = chunk;
        this.baseY = baseY;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return chunk.getBlockState(new BlockPos(chunk.getPos().getMinBlockX() + x, baseY + y, chunk.getPos().getMinBlockZ() + z));
    }

    public boolean hasOnlyAir() {
        return chunk.hasOnlyAir(baseY);
    }
}
