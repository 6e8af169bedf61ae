// Stand-in for Fabric's FabricRegistry: registry extension allowing old ids to alias new ones.
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.resources.Identifier;

public interface FabricRegistry {
    void addAlias(Identifier old, Identifier newId);
}
