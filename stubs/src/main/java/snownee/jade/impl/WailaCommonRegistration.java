// Stand-in for Jade's common registration: keeps server data providers and fills a block's server data.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaCommonRegistration;

public class WailaCommonRegistration implements IWailaCommonRegistration {
    public record Entry(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
    }

    private final List<Entry> blockDataProviders = new ArrayList<>();

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        blockDataProviders.add(new Entry(provider, blockEntityClass));
    }

    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        for (Entry entry : blockDataProviders) {
            if (entry.blockEntityClass().isInstance(accessor.getBlockEntity())) {
                entry.provider().appendServerData(data, accessor);
            }
        }
    }
}
