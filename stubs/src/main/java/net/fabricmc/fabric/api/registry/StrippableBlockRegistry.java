// Stand-in for Fabric's StrippableBlockRegistry: which block an axe strips a block into.
package net.fabricmc.fabric.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public final class StrippableBlockRegistry {
    private static final Map<Block, Block> STRIPPED = new LinkedHashMap<>();

    private StrippableBlockRegistry() {
    }

    public static void register(Block input, Block stripped) {
        STRIPPED.put(input, stripped);
    }

    public static Block getStripped(Block input) {
        return STRIPPED.get(input);
    }
}
