// Stand-in for Jade's vanilla beehive provider: the bee count of the looked-at hive.
package snownee.jade.addon.vanilla;

import java.util.Optional;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import snownee.jade.api.BlockAccessor;

public enum BeehiveProvider {
    INSTANCE;

    public Optional<Byte> decodeFromData(BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof BeehiveBlockEntity hive) {
            return Optional.of((byte) hive.getOccupantCount());
        }
        return Optional.empty();
    }
}
