/*
 * Generates the breakout lab in a fresh overworld, first unbounded, then clipped to one chunk box.
 * The unbounded run must leave a solid shell at the corner points and a filled chest. The bounded
 * run must leave every block and block entity outside the box untouched, while still writing over
 * 1000 blocks inside it. Both runs use the same origin and seed 7.
 */
package com.telmeza.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BreakoutLabFeatureTest {
    /**
     * Shared by both tests; the shell and chest checks are offsets from this point.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 80, 0);

    @BeforeAll
    static void bootMod() throws Exception {
        HostMain.boot();
    }

    @Test
    void labLeavesItsShellAndLootChest() {
        // A new server per test gives each test its own empty overworld.
        ServerLevel level = new MinecraftServer().overworld();
        assertTrue(BreakoutLabFeature.generateLab(level, ORIGIN, RandomSource.create(7L)));

        // The four corners at ±32 on x and z are checked at y − 8 and y + 16, the bottom and top
        // of the shell.
        for (int dx : new int[] {-32, 32}) {
            for (int dz : new int[] {-32, 32}) {
                assertTrue(level.getBlockState(ORIGIN.offset(dx, -8, dz)).isSolid());
                assertTrue(level.getBlockState(ORIGIN.offset(dx, 16, dz)).isSolid());
            }
        }
        BlockPos chest = ORIGIN.offset(0, 4, -12);
        assertTrue(level.getBlockState(chest).is(Blocks.CHEST));
        // The chest at 4 up and 12 north must have something in slot 13.
        assertFalse(((Container) level.getBlockEntity(chest)).getItem(13).isEmpty());
    }

    @Test
    void boundedLabWritesOnlyInsideItsChunkBox() {
        ServerLevel level = new MinecraftServer().overworld();
        // The box is chunk (0, 0), x and z 0 to 15 over the full height. Much of the lab lies
        // outside it.
        BoundingBox chunk = new BoundingBox(0, level.getMinY(), 0, 15, level.getMaxY(), 15);
        BreakoutLabFeature.generateLab(level, ORIGIN, RandomSource.create(7L), chunk);

        int written = 0;
        // The scan reaches one block past the corners checked above, so writes just beyond the
        // shell also count.
        for (BlockPos pos : BlockPos.betweenClosed(ORIGIN.offset(-33, -9, -33), ORIGIN.offset(33, 17, 33))) {
            boolean air = level.getBlockState(pos).isAir();
            if (chunk.isInside(pos)) {
                // Only non-air blocks inside the box are counted; air inside says nothing either
                // way.
                written += air ? 0 : 1;
            } else {
                assertTrue(air, "written outside the box at " + pos);
                assertNull(level.getBlockEntity(pos));
            }
        }
        // More than 1000 blocks inside one chunk shows the bounded run did real work, not just
        // nothing.
        assertTrue(written > 1000);
    }
}
