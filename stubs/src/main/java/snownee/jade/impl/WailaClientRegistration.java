// Stand-in for Jade's client registration: keeps tooltip providers and client features.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;

public class WailaClientRegistration implements IWailaClientRegistration {
    public record Entry(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
    }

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
}
