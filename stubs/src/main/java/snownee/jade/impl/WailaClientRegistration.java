// Stand-in for Jade's client registration: keeps tooltip providers and client features and builds a block's tooltip.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

public class WailaClientRegistration implements IWailaClientRegistration {
    public record Entry(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
    }

    /**
     * Every provider gets this one empty config in this stub, unlike Jade, which hands over the
     * user's plugin options.
     */
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    private final List<Entry> blockComponentProviders = new ArrayList<>();
    private final Set<Identifier> clientFeatures = new LinkedHashSet<>();

    @Override
    public void markAsClientFeature(Identifier uid) {
        clientFeatures.add(uid);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponentProviders.add(new Entry(provider, blockClass));
    }

    public Tooltip buildTooltip(BlockAccessor accessor) {
        Tooltip tooltip = new Tooltip();
        List<Entry> matching = new ArrayList<>();
        for (Entry entry : blockComponentProviders) {
            if (entry.blockClass().isInstance(accessor.getBlock())) {
                matching.add(entry);
            }
        }
        matching.sort(Comparator.comparingInt(entry -> entry.provider().getDefaultPriority()));
        for (Entry entry : matching) {
            tooltip.setCurrentTag(entry.provider().getUid());
            entry.provider().appendTooltip(tooltip, accessor, CONFIG);
        }
        return tooltip;
    }
}
