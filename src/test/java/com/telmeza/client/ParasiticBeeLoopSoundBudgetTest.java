/*
 * Checks that the loop sound restart window is measured in client player ticks. With the client at
 * tick 1,000,000, an old bee claims a restart attempt, a young bee is refused straight after, and
 * the same young bee succeeds once the client is 80 ticks further on. The client player is set for
 * the test and cleared afterwards.
 */
package com.telmeza.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ParasiticBeeLoopSoundBudgetTest {
    @Test
    void restartWindowRunsOnClientTimeSoAYoungBeeClaimsAfterAnOldOne() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        Minecraft client = Minecraft.getInstance();
        // The claim reads time from the client player, so one is set on a fresh client level and
        // cleared in finally.
        client.player = new LocalPlayer(new ClientLevel(Level.OVERWORLD));
        try {
            client.player.tickCount = 1_000_000;
            // The old bee is aged 128 × 50,000 = 6,400,000 ticks.
            assertTrue(ParasiticBeeLoopSoundBudget.tryClaimRestartAttempt(beeAged(level, 128 * 50_000)));
            assertFalse(ParasiticBeeLoopSoundBudget.tryClaimRestartAttempt(beeAged(level, 128)));
            client.player.tickCount += 80;
            assertTrue(ParasiticBeeLoopSoundBudget.tryClaimRestartAttempt(beeAged(level, 128)));
        } finally {
            client.player = null;
        }
    }

    // A bee whose age lines up with its id on a restart attempt tick.
    private static ParasiticBeeEntity beeAged(ServerLevel level, int ticks) {
        // The bee is created but never added to the level.
        ParasiticBeeEntity bee = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND);
        // Makes tickCount plus the id equal ticks. For example, id 5 and ticks 128 give a
        // tickCount of 123.
        bee.tickCount = ticks - bee.getId();
        return bee;
    }
}
