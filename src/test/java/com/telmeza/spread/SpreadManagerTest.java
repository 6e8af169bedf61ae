package com.telmeza.spread;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SpreadManagerTest {
    @Test
    void parasiticBeeInfectsTaggedLogsAndLeavesBesideItAndLeavesOtherBlocksAlone() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        BlockPos bee = new BlockPos(8, 70, 24008);
        BlockPos log = bee.offset(1, 0, 0);
        BlockPos leaves = bee.offset(-1, 0, 0);
        BlockPos outside = bee.offset(0, 0, -1);
        level.setBlock(bee.below(), ModBlocks.INFECTED_LOG.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(leaves, Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(outside, ModBlocks.VOID_CHORUS_LEAVES.defaultBlockState(), Block.UPDATE_ALL);

        // The player watches from 40 blocks up: near enough for the spread, too far for the bee to chew blocks.
        ServerPlayer player = new ServerPlayer(level, "watcher");
        player.setPos(bee.getX() + 0.5, bee.getY() + 40, bee.getZ() + 0.5);
        level.addFreshEntity(player);
        ParasiticBeeEntity parasitic = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND);
        level.addFreshEntity(parasitic);
        try {
            for (int i = 0; i < 1200 && !(level.getBlockState(log).is(ModBlocks.INFECTED_LOG)
                    && level.getBlockState(leaves).is(ModBlocks.INFECTED_OAK_LEAVES)); i++) {
                parasitic.snapTo(bee.getX() + 0.5, bee.getY() + 0.5, bee.getZ() + 0.5);
                parasitic.setDeltaMovement(Vec3.ZERO);
                HostMain.tick();
            }
        } finally {
            parasitic.discard();
            player.discard();
        }
        assertTrue(level.getBlockState(log).is(ModBlocks.INFECTED_LOG));
        assertTrue(level.getBlockState(leaves).is(ModBlocks.INFECTED_OAK_LEAVES));
        assertTrue(level.getBlockState(outside).is(ModBlocks.VOID_CHORUS_LEAVES));
    }
}
