// Stand-in for Fabric's TillableBlockRegistry: what a hoe does to a block, looked up by block.
package net.fabricmc.fabric.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public final class TillableBlockRegistry {
    private static final Map<Block, Action> ACTIONS = new LinkedHashMap<>();

    private TillableBlockRegistry() {
    }

    public record Action(Predicate<UseOnContext> usagePredicate, Consumer<UseOnContext> tillingAction) {
        public boolean tryTill(UseOnContext context) {
            if (!usagePredicate.test(context)) {
                return false;
            }
            tillingAction.accept(context);
            return true;
        }
    }

    public static void register(Block input, Predicate<UseOnContext> usagePredicate, Consumer<UseOnContext> tillingAction) {
        ACTIONS.put(input, new Action(usagePredicate, tillingAction));
    }

    public static Action get(Block input) {
        return ACTIONS.get(input);
    }
}
