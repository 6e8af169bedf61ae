// Stand-in for Minecraft's ConsumeItemTrigger: fired when a player consumes an item.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ConsumeItemTrigger extends SimpleCriterionTrigger<ConsumeItemTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() {
        return Codec.unit(new TriggerInstance(Optional.empty()));
    }

    public void trigger(ServerPlayer player, ItemStack stack) {
        // Ignores the stack; Minecraft tests each instance's item predicate against it.
        trigger(player, instance -> true);
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
    }
}
