// Stand-in for Minecraft's Camera: the view position.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }
}
