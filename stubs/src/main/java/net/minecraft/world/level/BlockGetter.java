// Stand-in for Minecraft's BlockGetter: read access to block states, fluids and block entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        // This stub samples the ray at eighth-block steps, counts a whole block as the hit and
        // guesses the face from the ray's direction, unlike Minecraft, which walks each block
        // exactly and clips against real shapes.
        int steps = Math.max(1, Mth.ceil(length * 8.0));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            if (context.hits(getBlockState(pos), getFluidState(pos))) {
                return new BlockHitResult(point, Direction.getApproximateNearest(-delta.x, -delta.y, -delta.z), pos, false);
            }
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(-delta.x, -delta.y, -delta.z), BlockPos.containing(to));
    }
}
