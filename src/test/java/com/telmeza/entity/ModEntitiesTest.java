/*
 * Tests mod entities in one shared overworld, each test at its own far z so their entities and
 * blocks stay apart. It covers salt arrows against parasitic and plain bees, building a blightiron
 * golem with a carved pumpkin, and villagers taking the infected type. The helpers spawn players
 * and villagers at block centres. A separate helper fires one arrow along +z into a target and
 * returns the health it lost. Another scans a line for a position whose infection matches the one
 * asked for.
 */
package com.telmeza.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;
import com.telmeza.item.ModItems;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModEntitiesTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void saltArrowsHurtParasiticBeesMoreThanPlainBees() {
        // The player is the arrow's owner, and both bees are placed relative to it.
        ServerPlayer player = playerAt(new BlockPos(0, 64, 14000));
        ParasiticBeeEntity parasitic = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND);
        // The two bees are 40 blocks apart, so an arrow fired at one cannot reach the other.
        parasitic.snapTo(player.getX() + 20, player.getY() + 5, player.getZ());
        level.addFreshEntity(parasitic);
        Bee plain = EntityTypes.BEE.create(level, EntitySpawnReason.COMMAND);
        plain.snapTo(player.getX() - 20, player.getY() + 5, player.getZ());
        level.addFreshEntity(plain);
        float parasiticLoss = shootSaltArrowAt(player, parasitic);
        float plainLoss = shootSaltArrowAt(player, plain);
        assertTrue(plainLoss > 0.0f);
        // Both bees take damage, and the parasitic bee loses strictly more from the same arrow.
        assertTrue(parasiticLoss > plainLoss);
        player.discard();
        plain.discard();
        parasitic.discard();
    }

    @Test
    void carvedPumpkinOnABlightironTMakesABlightironGolem() {
        BlockPos feet = new BlockPos(0, 64, 16000);
        // The feet block, the block above it, and one block either side of that form the T; the
        // pumpkin goes two above the feet.
        for (BlockPos pos : List.of(feet, feet.above(), feet.offset(-1, 1, 0), feet.offset(1, 1, 0))) {
            level.setBlock(pos, ModBlocks.BLIGHTIRON_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        }
        BlockPos head = feet.above(2);
        level.setBlock(head, Blocks.CARVED_PUMPKIN.defaultBlockState(), Block.UPDATE_ALL);

        // On success the structure is turned into the golem and its blocks become air, as the
        // checks on feet and head confirm.
        assertTrue(BlightironGolemSpawns.trySpawnFromPumpkin(level, head));
        BlightironGolemEntity golem = level.getEntitiesOfClass(BlightironGolemEntity.class, new AABB(feet).inflate(3.0), g -> true).getFirst();
        assertTrue(golem.isPlayerCreated());
        assertEquals(100.0f, golem.getMaxHealth());
        assertTrue(level.getBlockState(feet).isAir());
        assertTrue(level.getBlockState(head).isAir());
        golem.discard();
    }

    @Test
    void villagersInAnInfectedSpotTakeTheInfectedType() {
        // One spot with infection and one without, each found by scanning x along z = 20000.
        BlockPos infected = spot(true);
        BlockPos clean = spot(false);
        Villager sick = villagerAt(infected);
        Villager healthy = villagerAt(clean);
        // A player stands at each spot so that both villagers are inside the area the manager
        // processes.
        ServerPlayer watcherA = playerAt(infected);
        ServerPlayer watcherB = playerAt(clean);
        // At most 21 ticks covers one full 20-tick pass. The loop stops early once the sick
        // villager is infected.
        for (int i = 0; i < 21 && !ParasiticBeeEntity.isInfectedVillager(sick); i++) {
            HostMain.tick(); // VillageOverrunManager runs every 20 ticks around players
        }
        assertTrue(sick.getVillagerData().type().is(ModVillagerTypes.INFECTED));
        // The villager at the clean spot keeps plains, the type it had when created.
        assertTrue(healthy.getVillagerData().type().is(VillagerType.PLAINS));

        // The zombie villager mixin hands its tick to the same helper.
        ZombieVillager zombie = EntityTypes.ZOMBIE_VILLAGER.create(level, EntitySpawnReason.COMMAND);
        zombie.snapTo(infected.getX() + 0.5, infected.getY(), infected.getZ() + 0.5);
        // The zombie villager is never added to the level; the helper is called on it directly.
        InfectedVillagerLooks.apply(zombie, level);
        assertTrue(ParasiticBeeEntity.isInfectedVillager(zombie));

        for (LivingEntity entity : List.of(sick, healthy, watcherA, watcherB)) {
            entity.discard();
        }
    }

    /**
     * The arrow starts 1.5 blocks short of the target on z and 0.3 above its feet. It is shot
     * along +z at speed 2 with no inaccuracy, so it hits within the five ticks allowed.
     */
    private static float shootSaltArrowAt(ServerPlayer player, LivingEntity target) {
        float before = target.getHealth();
        AbstractArrow arrow = ((ArrowItem) ModItems.INFECTED_SALT_ARROW).createArrow(level,
                new ItemStack(ModItems.INFECTED_SALT_ARROW), player, null);
        arrow.setPos(target.getX(), target.getY() + 0.3, target.getZ() - 1.5);
        arrow.shoot(0.0, 0.0, 1.0, 2.0f, 0.0f);
        level.addFreshEntity(arrow);
        for (int i = 0; i < 5 && !arrow.isRemoved(); i++) {
            HostMain.tick();
        }
        return before - target.getHealth();
    }

    // Scans along a line for a spot whose infection matches, by the rule the mod uses.
    private static BlockPos spot(boolean infected) {
        // The scan steps one chunk width (16 blocks) at a time along x and returns the first
        // match.
        for (int x = 0; ; x += 16) {
            BlockPos pos = new BlockPos(x, 64, 20000);
            if (BlightironGolemSpawns.isInfectedSpawnLocation(level, pos) == infected) {
                return pos;
            }
        }
    }

    private static Villager villagerAt(BlockPos pos) {
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
        villager.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(villager);
        return villager;
    }

    private static ServerPlayer playerAt(BlockPos pos) {
        // Every player made here has the name "tester"; each test discards its players when it is
        // done.
        ServerPlayer player = new ServerPlayer(level, "tester");
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

}
