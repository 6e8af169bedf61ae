// Stand-in for Minecraft's LootTable: a loot table that fills containers (no entries without loot data).
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.Container;

public class LootTable {
    public static final LootTable EMPTY = new LootTable();

    /**
     * Adds nothing here; Minecraft's fills the container from its pools.
     */
    public void fill(Container container, LootParams params, long seed) {
    }
}
