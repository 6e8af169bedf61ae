// Stand-in for Minecraft's ZombieVillager: a zombie that keeps villager data.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerDataHolder;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.level.Level;

/**
 * Stores only villager data, starting as plains, no profession, level 1; Minecraft's zombie
 * behaviour and curing are absent.
 */
public class ZombieVillager extends PathfinderMob implements Enemy, VillagerDataHolder {
    private VillagerData villagerData = new VillagerData(VillagerType.plains(), VillagerProfession.NONE, 1);

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    @Override
    public VillagerData getVillagerData() {
        return villagerData;
    }

    @Override
    public void setVillagerData(VillagerData data) {
        this.villagerData = data;
    }
}
