// Stand-in for Minecraft's EntityPredicate: entity conditions for advancements.
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;

public class EntityPredicate {
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = Codec.unit(new ContextAwarePredicate());
}
