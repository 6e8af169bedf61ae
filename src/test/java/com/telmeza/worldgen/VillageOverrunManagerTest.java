/*
 * Builds the same plank, loot chest, infected dirt and villager layout twice: once inside a
 * registered plains-village start and once 48 blocks away. It adds a second village chest and a
 * player between the layouts, then ticks the server until the village plank converts. It then
 * requires infected planks and the telmeza infected-village loot table in the village, and
 * unchanged planks and loot outside.
 */
package com.telmeza.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootTable;

import org.junit.jupiter.api.Test;

class VillageOverrunManagerTest {
    private static final ResourceKey<LootTable> PLAINS_HOUSE =
            ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("chests/village/village_plains_house"));

    @Test
    void infectionNearAVillageOverrunsItsPlanksAndChestButNotTheSameLayoutOutsideOne() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        BlockPos village = new BlockPos(7000, 64, 0);
        // This position is in chunk z 3 (z 48 to 63), which holds no structure start, while the
        // village position sits in chunk z 0.
        BlockPos elsewhere = village.offset(0, 0, 48);
        Structure plains = level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .getValue(ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("village_plains")));
        BoundingBox house = new BoundingBox(village.getX() - 8, 60, village.getZ() - 8, village.getX() + 8, 72, village.getZ() + 8);
        // Attaches a start with one anonymous piece spanning the house box, 17 by 13 by 17 blocks,
        // to the village's chunk only.
        level.getChunk(village).setStartForStructure(plains, new StructureStart(plains, List.of(new StructurePiece(null, 0, house) {})));

        // Collects every spawned villager and the player so all of them can be discarded once
        // ticking ends.
        List<LivingEntity> present = new ArrayList<>();
        for (BlockPos foot : List.of(village, elsewhere)) {
            level.setBlock(foot.offset(1, 0, 0), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(foot.offset(-1, 0, 0), Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
            ((RandomizableContainerBlockEntity) level.getBlockEntity(foot.offset(-1, 0, 0))).setLootTable(PLAINS_HOUSE, 1L);
            // This is the only infected block of each layout, four blocks along Z from where the
            // villager stands.
            level.setBlock(foot.offset(0, 0, 4), ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_ALL);
            Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
            villager.snapTo(foot.getX() + 0.5, foot.getY(), foot.getZ() + 0.5);
            level.addFreshEntity(villager);
            present.add(villager);
        }
        // A chest of the villager's section that lies beyond eight blocks of her.
        BlockPos farChest = village.offset(0, 0, 10);
        // At z 10 this chest lies outside the house box, which ends at z 8, yet inside chunk z 0,
        // which carries the structure start.
        level.setBlock(farChest, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((RandomizableContainerBlockEntity) level.getBlockEntity(farChest)).setLootTable(PLAINS_HOUSE, 1L);
        ServerPlayer player = new ServerPlayer(level, "visitor");
        // Z 24.5 puts the player 24 blocks from each layout, halfway between them, so distance to
        // the player alone cannot explain different outcomes.
        player.setPos(village.getX() + 0.5, village.getY(), village.getZ() + 24.5);
        level.addFreshEntity(player);
        present.add(player);

        // VillageOverrunManager runs every 20 ticks around players, converting a few blocks each time.
        for (int i = 0; i < 400 && !level.getBlockState(village.offset(1, 0, 0)).is(ModBlocks.INFECTED_PLANKS); i++) {
            // Each call advances one server tick; the loop ends once the village plank converts,
            // or after 400 ticks, which is twenty runs at the 20-tick interval.
            HostMain.tick();
        }
        // Removes the villagers and the player from the level before the checks, whether or not
        // conversion happened.
        present.forEach(LivingEntity::discard);

        // This fails if the 400-tick loop ran out without converting the plank.
        assertTrue(level.getBlockState(village.offset(1, 0, 0)).is(ModBlocks.INFECTED_PLANKS));
        assertEquals(Identifier.fromNamespaceAndPath("telmeza", "chests/infected_village_house"),
                ((RandomizableContainerBlockEntity) level.getBlockEntity(village.offset(-1, 0, 0))).getLootTable().identifier());
        assertEquals(Identifier.fromNamespaceAndPath("telmeza", "chests/infected_village_house"),
                ((RandomizableContainerBlockEntity) level.getBlockEntity(farChest)).getLootTable().identifier());
        assertTrue(level.getBlockState(elsewhere.offset(1, 0, 0)).is(Blocks.OAK_PLANKS));
        assertEquals(PLAINS_HOUSE, ((RandomizableContainerBlockEntity) level.getBlockEntity(elsewhere.offset(-1, 0, 0))).getLootTable());
    }
}
