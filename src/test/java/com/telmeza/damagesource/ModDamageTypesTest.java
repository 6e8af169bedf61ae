package com.telmeza.damagesource;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class ModDamageTypesTest {
    private static DamageSource taken;

    @Test
    void infectedGrassHurtsWithTheInfectedVegetationDamageType() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        BlockPos pos = new BlockPos(8, 64, 26008);
        level.setBlock(pos, ModBlocks.INFECTED_SHORT_GRASS.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = new ServerPlayer(level, "walker") {
            @Override
            public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
                taken = source;
                return super.hurtServer(serverLevel, source, amount);
            }
        };
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        try {
            HostMain.tick();
        } finally {
            player.discard();
        }
        assertNotNull(taken);
        assertTrue(taken.is(ModDamageTypes.INFECTED_VEGETATION));
        assertTrue(taken.typeHolder().is(ModDamageTypes.INFECTED_VEGETATION));
    }
}
