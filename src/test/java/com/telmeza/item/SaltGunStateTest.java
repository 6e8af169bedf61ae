/*
 * Checks SaltGunState's value transitions and SaltGunFiringRules' sprint rule as plain method
 * calls. Neither test boots a server.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SaltGunStateTest {
    @Test
    void magazineCyclesThroughFiringAndClampedReload() {
        // beginFiring at tick 10 from a ready state uses one round and leaves the state busy until
        // finish.
        SaltGunState fired = SaltGunState.ready().beginFiring(10L);
        assertEquals(SaltGunState.BASE_CAPACITY - 1, fired.ammo());
        assertTrue(fired.busy());

        // A reload target of 99 is clamped, so the stored target equals MAX_CAPACITY.
        SaltGunState reloading = fired.finish().beginReload(20L, 99);
        assertEquals(SaltGunState.RELOADING, reloading.action());
        assertEquals(SaltGunState.MAX_CAPACITY, reloading.reloadTargetAmmo());
        // withAmmo(-3) clamps to 0 rather than storing a negative count.
        assertEquals(0, reloading.withAmmo(-3).ammo());
        // A reload that reaches its target and is then finished is no longer busy.
        assertFalse(reloading.withAmmo(reloading.reloadTargetAmmo()).finish().busy());

        // Firing with an empty magazine keeps ammo at 0 instead of going to -1.
        SaltGunState empty = new SaltGunState(0, SaltGunState.READY, 0L, 0, 0).beginFiring(1L);
        assertEquals(0, empty.ammo());
    }

    @Test
    void sprintingBlocksFiringUnlessAiming() {
        // The first argument is sprinting and the second aiming: only sprinting without aiming
        // blocks the shot.
        assertTrue(SaltGunFiringRules.canFire(false, false));
        assertFalse(SaltGunFiringRules.canFire(true, false));
        assertTrue(SaltGunFiringRules.canFire(true, true));
    }
}
