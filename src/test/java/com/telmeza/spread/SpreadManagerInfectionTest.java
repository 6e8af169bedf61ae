/*
 * Places grass, dirt, an oak log and oak leaves around a parasitic bee, with a player 60 blocks
 * away. It then ticks the server until each block has turned into its infected form. Leaves
 * outside the infectable tag must stay unchanged. The helpers beeAt and playerAt add centred
 * entities to the shared overworld, and allConverted is the loop's stop condition.
 */
package com.telmeza.spread;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;

import java.util.Map;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpreadManagerInfectionTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void serverTicksInfectGrassDirtAndTaggedLeavesAndLogsAroundAParasiticBeeNearAPlayer() {
        // Despite its name, this is the bee's position; every test block is an offset from it.
        BlockPos bee = new BlockPos(5000, 120, 5000);
        // Ground blocks sit under the log and leaves, so they are not exposed to the honeycomb-crust roll.
        Map<BlockPos, Block> expected = Map.of(
                bee.offset(-1, -1, 0), ModBlocks.INFECTED_GRASS_BLOCK,
                bee.offset(1, -1, 0), ModBlocks.INFECTED_DIRT,
                bee.offset(-1, 0, 0), ModBlocks.INFECTED_LOG,
                bee.offset(1, 0, 0), ModBlocks.INFECTED_OAK_LEAVES);
        // The four blocks and the expected map use the same offsets, so the map keys both drive
        // setup and define success.
        level.setBlock(bee.offset(-1, -1, 0), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(bee.offset(1, -1, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(bee.offset(-1, 0, 0), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(bee.offset(1, 0, 0), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
        // Leaves outside the telmeza:infectable_leaves tag stay as they are.
        BlockPos untagged = bee.offset(0, 0, -1);
        level.setBlock(untagged, ModBlocks.VOID_CHORUS_LEAVES.defaultBlockState(), Block.UPDATE_ALL);

        // The player is inside the spread's active range but beyond the bee's aggro range, so the bee stays put.
        ServerPlayer player = playerAt(bee.offset(60, 0, 0));
        ParasiticBeeEntity carrier = beeAt(bee);
        // Ticking stops as soon as every block has converted, or after 1000 ticks. The
        // per-position asserts below then show which block failed.
        for (int i = 0; i < 1000 && !allConverted(expected); i++) {
            HostMain.tick();
        }
        // The bee and the player are removed before asserting, so they stop acting on the level.
        carrier.discard();
        player.discard();
        // The position is passed as the message so a failure names the block that didn't convert.
        expected.forEach((pos, block) -> assertEquals(block, level.getBlockState(pos).getBlock(), pos.toString()));
        assertEquals(ModBlocks.VOID_CHORUS_LEAVES, level.getBlockState(untagged).getBlock());
    }

    static boolean allConverted(Map<BlockPos, Block> expected) {
        // True only when every expected position already holds its infected block; a partly
        // converted map gives false.
        return expected.entrySet().stream().allMatch(e -> level.getBlockState(e.getKey()).is(e.getValue()));
    }

    static ParasiticBeeEntity beeAt(BlockPos pos) {
        ParasiticBeeEntity bee = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND);
        // Adding 0.5 on x and z centres the bee in the block column, so bee.offset(±1, …) are its
        // direct neighbours.
        bee.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(bee);
        return bee;
    }

    static ServerPlayer playerAt(BlockPos pos) {
        ServerPlayer player = new ServerPlayer(level, "tester");
        // Centred like the bee; the position's y is used unchanged.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }
}
