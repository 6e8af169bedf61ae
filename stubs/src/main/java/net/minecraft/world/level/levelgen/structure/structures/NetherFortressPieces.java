// Stand-in for Minecraft's NetherFortressPieces: the fortress start piece and its bridge crossing.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class NetherFortressPieces {
    abstract static class NetherBridgePiece extends StructurePiece {
        protected NetherBridgePiece(int genDepth, BoundingBox boundingBox) {
            super(null, genDepth, boundingBox);
        }
    }

    public static class BridgeCrossing extends NetherBridgePiece {
        public BridgeCrossing(int genDepth, BoundingBox boundingBox) {
            super(genDepth, boundingBox);
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                                RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
            // Lays only one floor of nether bricks on the box's bottom layer, clipped to chunkBox,
            // where Minecraft's crossing builds the whole bridge.
            int y = boundingBox.minY();
            for (int x = boundingBox.minX(); x <= boundingBox.maxX(); x++) {
                for (int z = boundingBox.minZ(); z <= boundingBox.maxZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (chunkBox.isInside(pos)) {
                        level.setBlock(pos, Blocks.NETHER_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    public static class StartPiece extends BridgeCrossing {
        public StartPiece(RandomSource random, int x, int z) {
            // random is ignored here, while Minecraft uses it to pick a facing.
            super(0, new BoundingBox(x, 64, z, x + 18, 73, z + 18));
        }
    }
}
