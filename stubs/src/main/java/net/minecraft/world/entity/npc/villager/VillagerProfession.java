// Stand-in for Minecraft's VillagerProfession: a villager's job.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerProfession(String name) {
    public static final Holder<VillagerProfession> NONE = Holder.direct(new VillagerProfession("none"));
}
