/*
 * Places the overworld grove feature for seeds 0 to 5 and checks that each one leaves at least one
 * infected hive and a chest nearby. A second test lays a stone pad 48 blocks east of a core centre
 * and places the infected patch there with a command. The inner 3×3 of the pad must no longer be
 * stone.
 */
package com.telmeza.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.util.HiveCureHelper;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.junit.jupiter.api.Test;

class ModWorldGenTest {
    @Test
    @SuppressWarnings("unchecked")
    void overworldGroveFeatureBuildsHivesAndAChest() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        // The registry returns a feature of unknown config type; the grove is placed with no
        // config, hence the unchecked cast.
        Feature<NoneFeatureConfiguration> grove = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE
                .getValue(Identifier.fromNamespaceAndPath("telmeza", "overworld_grove"));
        for (int seed = 0; seed < 6; seed++) {
            // Origins 32 apart on z keep each seed's grove out of the others' count boxes.
            BlockPos origin = new BlockPos(-600, 64, seed * 32);
            // No chunk generator is passed; the feature is placed with only the level, random and
            // origin.
            assertTrue(grove.place(NoneFeatureConfiguration.NONE, level, null, RandomSource.create(seed), origin));

            int hives = 0;
            int chests = 0;
            // The count box is 21 × 16 × 21 around the origin, from 3 below to 12 above.
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-10, -3, -10), origin.offset(10, 12, 10))) {
                if (HiveCureHelper.isInfectedHive(level.getBlockState(pos))) hives++;
                if (level.getBlockState(pos).is(Blocks.CHEST)) chests++;
            }
            assertTrue(hives > 0, "hives");
            // The chest takes the place beside the centre hive even where the lab's bars or comb stand.
            assertTrue(chests > 0, "chest for seed " + seed);
        }
    }

    @Test
    void infectedPatchTurnsFlatExposedRockIntoInfectedGrass() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        // The first of the sorted core centres returned for these arguments is used as the
        // reference point.
        BlockPos core = InfectedGrovePlacement.findCoreCentersSorted(0, 32000, 4).getFirst();
        // The pad is at y 63, so the command below targets y 64, the block above it.
        BlockPos pad = new BlockPos(core.getX() + 48, 63, core.getZ());
        for (BlockPos pos : BlockPos.betweenClosed(pad.offset(-2, 0, -2), pad.offset(2, 0, 2))) {
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        // The command must report a result value of 1.
        assertEquals(1, HostMain.run("telmeza place overworld_infected_patch " + pad.getX() + " 64 " + pad.getZ()).value());

        // Only the inner 3×3 is checked; the outer ring of the 5×5 pad may stay stone.
        for (BlockPos pos : BlockPos.betweenClosed(pad.offset(-1, 0, -1), pad.offset(1, 0, 1))) {
            assertFalse(level.getBlockState(pos).is(Blocks.STONE), pos.toString());
        }
    }
}
