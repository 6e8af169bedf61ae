// Stand-in for Minecraft's LevelReader: read access to chunks, heights and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockGetter {
    @Nullable
    ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load);

    int getHeight(Heightmap.Types type, int x, int z);

    Holder<Biome> getBiome(BlockPos pos);

    boolean isClientSide();

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    /**
     * In this stub every level reports sea level 63, unlike Minecraft, where each level reports
     * its own.
     */
    default int getSeaLevel() {
        return 63;
    }

    default ChunkAccess getChunk(int x, int z) {
        return getChunk(x, z, ChunkStatus.FULL, true);
    }

    default ChunkAccess getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
