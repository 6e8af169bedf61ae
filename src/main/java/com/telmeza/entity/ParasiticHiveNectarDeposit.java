/*
 * Decides what happens to a bee's nectar when it enters a hive. A baby parasitic bee carrying
 * nectar drops it off and reports a maturation deposit (server only) instead of feeding the hive.
 * Any other bee carrying nectar runs the caller's honey callback.
 */
package com.telmeza.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.Level;

/** Nectar hive-entry rules for parasitic bees. */
public final class ParasiticHiveNectarDeposit {
    private ParasiticHiveNectarDeposit() {
    }

    public static void applyOnHiveEntry(Bee bee, Level level, Runnable addHoneyFromBee) {
        if (bee instanceof ParasiticBeeEntity parasitic && parasitic.isBaby() && bee.hasNectar()) {
            if (level instanceof ServerLevel) {
                parasitic.dropOffNectar();
                parasitic.notifyBabyHiveMaturationDeposit();
            }
            // Returns on the client as well, so a baby parasitic bee with nectar never reaches the
            // honey callback on either side.
            return;
        }
        if (bee.hasNectar() && level != null) {
            addHoneyFromBee.run();
        }
    }
}
