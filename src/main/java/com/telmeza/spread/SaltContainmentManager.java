/*
 * Keeps time-limited salt wards for each level. saltArea marks every position in a flat disc
 * around a center, at the center's Y, with an expiry game time. isInSaltedArea checks a position
 * against the wards that are still live and removes the expired ones it meets. Both methods share
 * WARDS, which holds levels as weak keys.
 */
package com.telmeza.spread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class SaltContainmentManager {
    private static final Map<ServerLevel, Map<BlockPos, Long>> WARDS = new WeakHashMap<>();

    private SaltContainmentManager() {
    }

    public static void saltArea(ServerLevel level, BlockPos center, int radius, int durationTicks) {
        Map<BlockPos, Long> wards = WARDS.computeIfAbsent(level, l -> new HashMap<>());
        // Durations under 20 ticks are raised to 20. A later call that covers the same position
        // replaces its expiry, even with an earlier one.
        long expiry = level.getGameTime() + Math.max(20, durationTicks);
        int r = Math.max(1, radius);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Keeps only the offsets inside the circle of radius r. For example, radius 2
                // yields 13 positions: 5 at dx 0, 3 at each of dx ±1, and 1 at each of dx ±2.
                if ((dx * dx) + (dz * dz) > (r * r)) {
                    continue;
                }
                wards.put(center.offset(dx, 0, dz).immutable(), expiry);
            }
        }
    }

    public static boolean isInSaltedArea(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Long> wards = WARDS.get(level);
        if (wards == null || wards.isEmpty()) {
            return false;
        }

        long now = level.getGameTime();
        Iterator<Map.Entry<BlockPos, Long>> it = wards.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Long> entry = it.next();
            // A ward still counts on its expiry tick. Pruning stops at the first match, so expired
            // entries after it stay in the map until a later scan reaches them.
            if (entry.getValue() < now) {
                it.remove();
                continue;
            }
            BlockPos ward = entry.getKey();
            if (Math.abs(ward.getX() - pos.getX()) <= 3
                    && Math.abs(ward.getZ() - pos.getZ()) <= 3
                    && Math.abs(ward.getY() - pos.getY()) <= 2) {
                return true;
            }
        }
        return false;
    }
}
