// Stand-in for Minecraft's VillagerDataHolder: something that carries VillagerData.
package net.minecraft.world.entity.npc.villager;

public interface VillagerDataHolder {
    VillagerData getVillagerData();

    void setVillagerData(VillagerData data);
}
