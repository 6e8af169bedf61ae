// Stand-in for Minecraft's Tool component: mining speeds by block tag.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rules lack Minecraft's drop-correctness flag; the first matching rule wins.
 */
public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public float getMiningSpeed(BlockState state) {
        for (Rule rule : rules) {
            if (state.is(rule.blocks())) {
                return rule.speed();
            }
        }
        return defaultMiningSpeed;
    }

    public record Rule(TagKey<Block> blocks, float speed) {
    }
}
