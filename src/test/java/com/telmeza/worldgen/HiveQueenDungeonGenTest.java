/*
 * Builds the hive queen dungeon from a fixed surface point and layout seed and checks it against
 * the layout's own queries. The throne must sit in the room centre, the chamber must be carved,
 * and exactly one queen must spawn with the dungeon's data. A second test builds the same dungeon
 * chunk by chunk over a 3×3 grid and compares it cell by cell with a single whole build.
 */
package com.telmeza.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.HiveQueenEntity;
import java.util.List;
import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HiveQueenDungeonGenTest {
    /**
     * The surface centre and seed together fix the layout every query and build below uses.
     */
    private static final BlockPos SURFACE = new BlockPos(8, 63, 8);
    private static final long SEED = 424242L;
    /**
     * Half the nest's width on x and z, taken from CompactOutpostGen so the scan volume matches
     * the generator.
     */
    private static final int HALF = CompactOutpostGen.QUEEN_NEST_HALF;

    @BeforeAll
    static void bootMod() throws Exception {
        HostMain.boot();
    }

    private static Iterable<BlockPos> nestVolume() {
        // Spans QUEEN_NEST_DOWN below the surface up to QUEEN_NEST_UP above, and ±HALF on x and z.
        return BlockPos.betweenClosed(SURFACE.offset(-HALF, -CompactOutpostGen.QUEEN_NEST_DOWN, -HALF),
            SURFACE.offset(HALF, CompactOutpostGen.QUEEN_NEST_UP, HALF));
    }

    private static List<HiveQueenEntity> queens(ServerLevel level) {
        // An 80-block box around the surface, so any queen from the build is found.
        return level.getEntitiesOfClass(HiveQueenEntity.class, new AABB(SURFACE).inflate(80.0), q -> true);
    }

    @Test
    void nestHoldsTheThroneAndQueenWhereTheLayoutSaysTheChamberIs() {
        ServerLevel level = new MinecraftServer().overworld();
        // Passing null instead of a bounding box builds the whole dungeon in one call.
        assertTrue(HiveQueenDungeonGen.generateFromLayoutSeed(level, SURFACE, SEED, null, true));

        BlockPos room = HiveQueenDungeonGen.roomCenterOf(SURFACE, SEED);
        BlockPos spawn = HiveQueenDungeonGen.queenSpawnOf(SURFACE, SEED);
        assertTrue(level.getBlockState(room).is(ModBlocks.HIVE_THRONE));
        assertTrue(level.getBlockState(room.below()).isSolid());
        // The spawn point must be inside both the chamber and its approach region.
        assertTrue(HiveQueenDungeonGen.isInsideBossChamber(SURFACE, SEED, spawn));
        assertTrue(HiveQueenDungeonGen.isInsideBossApproach(SURFACE, SEED, spawn));
        assertFalse(HiveQueenDungeonGen.isInsideBossChamber(SURFACE, SEED, SURFACE));
        // The surface point itself is open, where the sinkhole reaches the top.
        assertTrue(level.getBlockState(SURFACE).isAir(), "sinkhole mouth at the surface");

        int chamberCells = 0;
        for (BlockPos pos : nestVolume()) {
            // The room centre is left out because the throne fills it. Every other chamber cell
            // must be air.
            if (HiveQueenDungeonGen.isInsideBossChamber(SURFACE, SEED, pos) && !pos.equals(room)) {
                assertTrue(level.getBlockState(pos).isAir(), "chamber cell not carved at " + pos);
                chamberCells++;
            }
        }
        // More than 500 carved cells rules out a chamber that is nearly empty.
        assertTrue(chamberCells > 500);

        List<HiveQueenEntity> queens = queens(level);
        assertEquals(1, queens.size());
        HiveQueenEntity queen = queens.get(0);
        // The queen stands exactly on the spawn block and stores the surface centre and seed it
        // was built from.
        assertEquals(spawn, queen.blockPosition());
        assertEquals(SURFACE, queen.dungeonSurfaceCenter());
        assertEquals(SEED, queen.dungeonLayoutSeed());
    }

    @Test
    void chunkByChunkBuildMatchesTheWholeNestWithOneQueen() {
        ServerLevel whole = new MinecraftServer().overworld();
        ServerLevel chunked = new MinecraftServer().overworld();
        HiveQueenDungeonGen.generateFromLayoutSeed(whole, SURFACE, SEED, null, false);
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) {
                // cx << 4 is cx × 16, so cx = -1 gives x −16 to −1. The nine boxes cover x and z
                // −16 to 31.
                BoundingBox chunk = new BoundingBox(cx << 4, chunked.getMinY(), cz << 4,
                    (cx << 4) + 15, chunked.getMaxY(), (cz << 4) + 15);
                HiveQueenDungeonGen.generateFromLayoutSeed(chunked, SURFACE, SEED, chunk, true);
            }
        }
        for (BlockPos pos : nestVolume()) {
            // Every block state in the nest volume must be equal in the two builds.
            assertEquals(whole.getBlockState(pos), chunked.getBlockState(pos), "differs at " + pos);
        }
        // Nine chunk calls still leave one queen in total.
        assertEquals(1, queens(chunked).size());
    }
}
