// Stand-in for Minecraft's SimpleCriterionTrigger: a trigger fired for a player when a predicate matches.
package net.minecraft.advancements.triggers;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    protected void trigger(ServerPlayer player, Predicate<T> predicate) {
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
