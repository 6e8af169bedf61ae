// Stand-in for Minecraft's CriterionTrigger: an advancement trigger type.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {
    Codec<T> codec();
}
