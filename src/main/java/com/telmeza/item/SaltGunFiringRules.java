/*
 * Allows firing unless the shooter sprints without aiming.
 */
package com.telmeza.item;

public final class SaltGunFiringRules {
    private SaltGunFiringRules() {}

    public static boolean canFire(boolean sprinting, boolean aiming) {
        return !sprinting || aiming;
    }
}
