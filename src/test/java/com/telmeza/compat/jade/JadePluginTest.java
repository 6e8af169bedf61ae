/*
 * Runs both halves of the Jade plugin against a live server level and checks the tooltip lines for
 * a hive, a bee repellent candle and an infected honey cauldron. Each block is placed four blocks
 * apart along x at far coordinates, and its state is set directly, so each tooltip reports known
 * values. Each line comes back as a translation key followed by its arguments in brackets. A
 * nested key appears as an argument, as with the cauldron's strain.
 */
package com.telmeza.compat.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmeza.block.BeeRepellentCandleBlock;
import com.telmeza.block.InfectedHoneyCauldronBlock;
import com.telmeza.block.ModBlocks;
import com.telmeza.entity.ModEntities;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import snownee.jade.impl.BlockAccessorImpl;

class JadePluginTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void tooltipsShowHiveBeesAndHoneyCandleFuelAndCauldronStrain() {
        BlockPos hive = new BlockPos(5000, 64, 5000);
        HostMain.run("telmeza place crimson_hive 5000 64 5000");
        // The honey level is set on the placed state so that the second tooltip line has a known
        // value.
        level.setBlock(hive, level.getBlockState(hive).setValue(BeehiveBlock.HONEY_LEVEL, 3), Block.UPDATE_ALL);
        // Two bees are added as occupants, which gives the 2 that the bees line shows first.
        for (int i = 0; i < 2; i++) {
            ((BeehiveBlockEntity) level.getBlockEntity(hive)).addOccupant(ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND));
        }
        assertEquals(List.of("tooltip.telmeza.bees_count[2, 20]", "tooltip.telmeza.honey_level[3]"), tooltip(hive));

        BlockPos candle = hive.offset(4, 0, 0);
        level.setBlock(candle, ModBlocks.BEE_REPELLENT_CANDLE.defaultBlockState().setValue(BeeRepellentCandleBlock.LIT, true), Block.UPDATE_ALL);
        // Of the 621 ticks, 620 are left, and at 20 ticks a second that gives the 31 shown in the
        // line.
        HostMain.run("telmeza candle refill 5004 64 5000 621");
        assertEquals("tooltip.telmeza.candle_fuel[31]", tooltip(candle).getFirst()); // 620 ticks left after one burns

        BlockPos cauldron = hive.offset(8, 0, 0);
        level.setBlock(cauldron, ModBlocks.INFECTED_HONEY_CAULDRON.defaultBlockState()
                .setValue(InfectedHoneyCauldronBlock.STRAIN, InfectedHoneyCauldronBlock.Strain.WARPED)
                .setValue(InfectedHoneyCauldronBlock.LEVEL, 2), Block.UPDATE_ALL);
        assertEquals(List.of("tooltip.telmeza.cauldron_strain[tooltip.telmeza.cauldron_strain.warped]",
                "tooltip.telmeza.cauldron_level[2, 3]"), tooltip(cauldron));
    }

    // Jade fills the server data on the server, then builds the tooltip on the client from it.
    private static List<String> tooltip(BlockPos pos) {
        // The server half fills this tag through the first accessor. A second accessor over the
        // same tag then feeds the client half, the same round trip Jade makes between server and
        // client.
        CompoundTag data = new CompoundTag();
        HostMain.getJadeCommon().appendServerData(data, new BlockAccessorImpl(level.getBlockState(pos), level.getBlockEntity(pos), data));
        return HostMain.getJadeClient().buildTooltip(
                new BlockAccessorImpl(level.getBlockState(pos), level.getBlockEntity(pos), data)).getStrings();
    }
}
