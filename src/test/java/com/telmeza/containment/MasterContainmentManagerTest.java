/*
 * Builds a four-layer diamond pyramid under a beacon, puts a different hive type on each bottom
 * corner and one crimson hive outside, then runs the beacon in containment mode for one level
 * tick. It expects the outside hive to become a bee nest, each corner hive inside the pyramid to
 * stay as it was, and the beacon to report that it is containing. A player stands on the beacon
 * during the tick. The finally block clears the beacon's stored state and removes the player.
 */
package com.telmeza.containment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class MasterContainmentManagerTest {
    @Test
    void activeContainmentBeaconCleansesLoadedHivesButKeepsItsPyramid() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        BlockPos beacon = new BlockPos(900, 80, 0);
        // Layer n sits n blocks below the beacon and spans a (2n+1) by (2n+1) square, so layer 4
        // is 9 by 9 at y=76.
        for (int layer = 1; layer <= 4; layer++) {
            for (BlockPos pos : BlockPos.betweenClosed(beacon.offset(-layer, -layer, -layer), beacon.offset(layer, -layer, layer))) {
                level.setBlock(pos, Blocks.DIAMOND_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        BlockPos[] corners = {beacon.offset(-4, -4, -4), beacon.offset(4, -4, -4), beacon.offset(-4, -4, 4), beacon.offset(4, -4, 4)};
        Block[] hives = {ModBlocks.PARASITIC_HIVE, ModBlocks.CRIMSON_HIVE, ModBlocks.WARPED_HIVE, ModBlocks.VOID_HIVE};
        for (int i = 0; i < corners.length; i++) {
            level.setBlock(corners[i], hives[i].defaultBlockState(), Block.UPDATE_ALL);
        }
        // Ten blocks east at bottom-layer height, which is six blocks past the pyramid's edge at
        // x=904.
        BlockPos looseHive = beacon.offset(10, -4, 0);
        level.setBlock(looseHive, ModBlocks.CRIMSON_HIVE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(beacon, Blocks.BEACON.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer keeper = new ServerPlayer(level, "keeper");
        keeper.setPos(beacon.getX() + 0.5, beacon.getY() + 1, beacon.getZ() + 0.5);
        // Unlike the player in the tool tests, this one is added to the world, on top of the
        // beacon.
        level.addFreshEntity(keeper);
        try {
            // The mode is chosen before the beacon is switched on, and a single level tick then
            // gives the manager its chance to act.
            MasterContainmentManager.setBeaconMode(level, beacon, MasterContainmentManager.BeaconMode.CONTAINMENT);
            MasterContainmentManager.setBeaconActive(level, beacon, true);
            level.tick(() -> true);

            assertTrue(level.getBlockState(looseHive).is(Blocks.BEE_NEST), "a loaded hive is cleansed");
            for (int i = 0; i < corners.length; i++) {
                assertTrue(level.getBlockState(corners[i]).is(hives[i]), "pyramid corner " + corners[i] + " stays a hive");
            }
            assertTrue(MasterContainmentManager.isBeaconContaining(level, beacon));
        } finally {
            // Runs even when an assertion fails, so the stored state for this beacon position and
            // the added player do not outlast the test.
            MasterContainmentManager.clearBeaconState(level, beacon);
            keeper.discard();
        }
    }
}
