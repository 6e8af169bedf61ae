// Stand-in for Jade's ITooltip: the tooltip lines being built.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public interface ITooltip {
    void add(Component component);

    void remove(Identifier tag);
}
