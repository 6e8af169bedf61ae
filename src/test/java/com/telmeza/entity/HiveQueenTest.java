/*
 * Drives the hive queen through the telmeza command and direct entity calls in one shared
 * overworld. The queen is found by searching a small box around where it was summoned. Its hitbox
 * parts are found by inflating the queen's box by 8 and keeping only the parts bound to that
 * queen. Each test uses its own x coordinate, so a queen from another test stays outside these
 * searches.
 */
package com.telmeza.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HiveQueenTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void summonLegendaryPutsTheQueenAndHerThreePartsInTheLevel() {
        assertEquals(List.of("Summoned Legendary Hive Queen at 0, 70, 0"),
                HostMain.run("telmeza summonlegendary 0 70 0").messages());
        HiveQueenEntity queen = queenNear(new BlockPos(0, 70, 0));
        assertTrue(queen.isLegendary());
        // Health is a float, so it is compared within a small tolerance.
        assertEquals(HiveQueenEntity.LEGENDARY_MAX_HEALTH, queen.getMaxHealth(), 1.0E-3);
        List<HiveQueenHitboxPart> parts = partsOf(queen);
        // Set equality shows that every role is present, but a duplicate part of the same role
        // would not be caught.
        assertEquals(EnumSet.allOf(HiveQueenHitboxPart.Role.class),
                parts.stream().map(HiveQueenHitboxPart::getRole).collect(Collectors.toSet()));
        assertInstanceOf(HiveQueenHeadHitbox.class,
                parts.stream().filter(p -> p.getRole() == HiveQueenHitboxPart.Role.HEAD).findFirst().orElseThrow());
        queen.discard();
        // The parts are still present right after discard; they are gone only once a tick has run.
        HostMain.tick();
        assertTrue(parts.stream().allMatch(HiveQueenHitboxPart::isRemoved));

        // Without a position the queen comes at the source's position (the console source stands at 0, 64, 0).
        assertEquals(List.of("Summoned Legendary Hive Queen at 0, 64, 0"),
                HostMain.run("telmeza summonlegendary").messages());
        queenNear(new BlockPos(0, 64, 0)).discard();
    }

    @Test
    void eachPartPassesHitsToTheQueenExceptBeeStings() {
        HostMain.run("telmeza summonlegendary 60 70 0");
        HiveQueenEntity queen = queenNear(new BlockPos(60, 70, 0));
        Bee bee = EntityTypes.BEE.create(level, EntitySpawnReason.COMMAND);
        for (HiveQueenHitboxPart part : partsOf(queen)) {
            assertTrue(part.isPickable());
            float before = queen.getHealth();
            // A bee's mob attack is refused, so the call returns false and the queen's health is
            // unchanged. A generic hit on the same part reaches the queen.
            assertFalse(part.hurtServer(level, level.damageSources().mobAttack(bee), 6.0f));
            assertEquals(before, queen.getHealth());
            assertTrue(part.hurtServer(level, level.damageSources().generic(), 6.0f));
            // Each part is compared with its own health reading from before it was hit, so damage
            // from earlier parts does not affect this check.
            assertTrue(queen.getHealth() < before);
        }
        queen.discard();
    }

    @Test
    void aPartThatNoQueenRebindsRemovesItself() {
        // This part is created on its own and never bound to a queen. The loop stops as soon as
        // the part removes itself, with 60 ticks as the cap.
        HiveQueenHitboxPart part = ModEntities.HIVE_QUEEN_THORAX.create(level, EntitySpawnReason.LOAD);
        part.setPos(120.0, 70.0, 0.0);
        level.addFreshEntity(part);
        for (int i = 0; i < 60 && !part.isRemoved(); i++) {
            HostMain.tick();
        }
        assertTrue(part.isRemoved());
    }

    private static HiveQueenEntity queenNear(BlockPos pos) {
        // getFirst throws when the box is empty, so a missing queen makes the test fail here.
        return level.getEntitiesOfClass(HiveQueenEntity.class, new AABB(pos).inflate(4.0), q -> true).getFirst();
    }

    private static List<HiveQueenHitboxPart> partsOf(HiveQueenEntity queen) {
        // The isBoundTo filter keeps out parts that belong to any other queen inside the inflated
        // box.
        return level.getEntitiesOfClass(HiveQueenHitboxPart.class, queen.getBoundingBox().inflate(8.0), p -> p.isBoundTo(queen));
    }
}
