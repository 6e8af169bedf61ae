// Stand-in for Minecraft's SimpleCriterionTrigger: a trigger fired for a player when a predicate matches.
package net.minecraft.advancements.triggers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final List<ServerPlayer> firedFor = new ArrayList<>();

    protected void trigger(ServerPlayer player, Predicate<T> predicate) {
        // Only records the player; Minecraft awards the player's criteria whose instance passes
        // the predicate.
        firedFor.add(player);
    }

    public List<ServerPlayer> firedFor() {
        return firedFor;
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
