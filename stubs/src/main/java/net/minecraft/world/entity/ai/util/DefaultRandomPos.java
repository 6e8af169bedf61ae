// Stand-in for Minecraft's DefaultRandomPos: a random spot roughly away from a point.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    public static Vec3 getPosAway(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 awayFrom) {
        Vec3 away = mob.position().subtract(awayFrom);
        double length = Math.sqrt(away.x * away.x + away.z * away.z);
        double angle = length < 1.0E-4 ? mob.getRandom().nextDouble() * Math.PI * 2 : Math.atan2(away.z, away.x);
        angle += (mob.getRandom().nextDouble() - 0.5) * (Math.PI / 2);
        double distance = horizontalRange * (0.5 + mob.getRandom().nextDouble() * 0.5);
        double dy = (mob.getRandom().nextInt(verticalRange * 2 + 1) - verticalRange) * 0.5;
        // Never null and checks no blocks; Minecraft returns null if it finds no walkable spot.
        return new Vec3(mob.getX() + Math.cos(angle) * distance, mob.getY() + dy, mob.getZ() + Math.sin(angle) * distance);
    }
}
