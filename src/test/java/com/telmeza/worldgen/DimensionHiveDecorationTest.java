/*
 * Checks dimension-specific hive placement by building terrain by hand and calling
 * DimensionHiveDecoration directly, without generating chunks. The Nether test fills chunk (0, 0)
 * with crimson stem pillars and wart layers, then reseeds the level random. It calls decorateChunk
 * up to 2000 times until a crimson hive appears, then checks that a stem is behind the hive. The
 * End test builds chorus stalks on end stone in chunk (100, 0) and calls decorateEnd once with a
 * fixed seed. It expects a void hive at y=65 and no patch blocks at that height.
 */
package com.telmeza.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;
import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DimensionHiveDecorationTest {
    @BeforeAll
    static void bootMod() throws Exception {
        HostMain.boot();
    }

    @Test
    void netherChunkWithCrimsonStemsGetsAHiveBesideAStem() {
        // The Nether comes from a new server instance, not from the object that boot returns.
        ServerLevel nether = new MinecraftServer().getLevel(Level.NETHER);
        // Stem pillars every third column; a wart roof every third layer leaves free cells beside them.
        for (BlockPos pos : BlockPos.betweenClosed(0, 64, 0, 15, 110, 15)) {
            // Cells where x and z are both multiples of 3 (0, 3, ..., 15) form 36 stem pillars
            // from y=64 to 110.
            if (pos.getX() % 3 == 0 && pos.getZ() % 3 == 0) {
                nether.setBlock(pos, Blocks.CRIMSON_STEM.defaultBlockState(), Block.UPDATE_CLIENTS);
            } else if (pos.getY() % 3 == 0) {
                nether.setBlock(pos, Blocks.NETHER_WART_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        // A fixed seed makes the sequence of decoration attempts repeatable.
        nether.getRandom().setSeed(1L);

        BlockPos hive = null;
        // Retries because one call may place nothing; the loop stops at the first hive found or
        // after 2000 calls.
        for (int attempt = 0; attempt < 2000 && hive == null; attempt++) {
            DimensionHiveDecoration.decorateChunk(nether, nether.getChunk(0, 0));
            for (BlockPos pos : BlockPos.betweenClosed(0, 64, 0, 15, 110, 15)) {
                if (nether.getBlockState(pos).is(ModBlocks.CRIMSON_HIVE)) {
                    // immutable() copies the position, since betweenClosed reuses one mutable
                    // cursor that keeps moving.
                    hive = pos.immutable();
                    break;
                }
            }
        }
        assertTrue(hive != null, "no crimson hive placed");
        BlockState state = nether.getBlockState(hive);
        // The cell one step opposite the hive's FACING is behind it, so a stem there means the
        // hive's front points away from the stem.
        BlockPos behind = hive.relative(state.getValue(BeehiveBlock.FACING).getOpposite());
        assertTrue(nether.getBlockState(behind).is(Blocks.CRIMSON_STEM), "hive faces away from its stem");
    }

    @Test
    void endGroveLaysItsPatchBelowTheHivesNotAtTheirLevel() {
        ServerLevel end = new MinecraftServer().getLevel(Level.END);
        // End stone under chorus stalks topped with flowers, in an End highlands chunk.
        for (BlockPos pos : BlockPos.betweenClosed(1600, 60, 0, 1615, 64, 15)) {
            // End stone at y=60, chorus flowers at y=64 and chorus plant at y=61 to 63, across x
            // 1600 to 1615, which is chunk x 1600/16 = 100.
            Block block = pos.getY() == 60 ? Blocks.END_STONE : pos.getY() == 64 ? Blocks.CHORUS_FLOWER : Blocks.CHORUS_PLANT;
            end.setBlock(pos, block.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        // RandomSource.create(1L) makes this single call repeatable, so no retry loop is needed.
        DimensionHiveDecoration.decorateEnd(end, new ChunkPos(100, 0), RandomSource.create(1L), true, GroveSize.LARGE);

        boolean hive = false;
        // Scans y=65, one above the flowers, with a four-block margin around the chunk (x 1596 to
        // 1619, z -4 to 19).
        for (BlockPos pos : BlockPos.betweenClosed(1596, 65, -4, 1619, 65, 19)) {
            BlockState state = end.getBlockState(pos);
            // The |= keeps any hit while the loop goes on checking every cell for patch blocks.
            hive |= state.is(ModBlocks.VOID_HIVE);
            assertFalse(state.is(Blocks.END_STONE_BRICKS) || state.is(Blocks.PURPUR_BLOCK), "patch block at the hive level " + pos);
        }
        assertTrue(hive, "no void hive placed");
    }
}
