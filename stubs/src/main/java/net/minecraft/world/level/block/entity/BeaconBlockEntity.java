// Stand-in for Minecraft's BeaconBlockEntity: a beacon counting the pyramid levels under it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BeaconBlockEntity extends BlockEntity {
    int levels;

    public BeaconBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.BEACON, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BeaconBlockEntity beacon) {
        int found = 0;
        for (int layer = 1; layer <= 4; layer++) {
            boolean complete = true;
            for (int x = -layer; x <= layer && complete; x++) {
                for (int z = -layer; z <= layer && complete; z++) {
                    BlockState base = level.getBlockState(pos.offset(x, -layer, z));
                    // Only iron and diamond count here; Minecraft accepts any block in its beacon
                    // base tag, such as gold or emerald.
                    complete = base.is(Blocks.IRON_BLOCK) || base.is(Blocks.DIAMOND_BLOCK);
                }
            }
            if (!complete) {
                break;
            }
            found = layer;
        }
        beacon.levels = found;
    }
}
