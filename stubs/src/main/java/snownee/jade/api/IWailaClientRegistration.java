// Stand-in for Jade's IWailaClientRegistration: tooltip providers by block class and client-only features.
package snownee.jade.api;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    void markAsClientFeature(Identifier uid);

    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
