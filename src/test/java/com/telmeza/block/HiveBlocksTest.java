/*
 * Server-side tests for the mod's hive blocks, all run in the single overworld booted into the
 * static level field. They cover placing each variant by command, the beehives tag and infected
 * village conversion, a naturally placed hive spawning its pack while a player-placed one does
 * not, harvesting with shears and bottles, and hatching bees from spawn eggs. Each test works
 * thousands of blocks from the others so that blocks and entities do not overlap in the shared
 * level. Helpers add players, apply an item to a block, and collect bees or dropped items near a
 * position.
 */
package com.telmeza.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.config.ModConfig;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.item.ModItems;
import com.telmeza.worldgen.InfectedGrovePlacement;
import com.telmeza.worldgen.InfectedVillagePalette;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HiveBlocksTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        // Set once for all tests; every helper below reads this same level.
        level = HostMain.boot().overworld();
    }

    @Test
    void placeCommandPutsEachVariantHiveWithItsBlockEntity() {
        assertEquals(List.of("Placed crimson_hive at 0, 100, 0"), HostMain.run("telmeza place crimson_hive 0 100 0").messages());
        assertInstanceOf(CrimsonHiveBlock.class, level.getBlockState(new BlockPos(0, 100, 0)).getBlock());
        assertInstanceOf(CrimsonHiveBlockEntity.class, level.getBlockEntity(new BlockPos(0, 100, 0)));
        // #beehives holds the mod's hives beside the vanilla ones: an infected village turns a beehive parasitic.
        assertTrue(level.getBlockState(new BlockPos(0, 100, 0)).is(BlockTags.BEEHIVES));
        // The conversion depends only on the state, so BlockPos.ZERO is passed as the position.
        assertEquals(ModBlocks.PARASITIC_HIVE, InfectedVillagePalette.convert(Blocks.BEEHIVE.defaultBlockState(), BlockPos.ZERO).getBlock());
        // Over a chunk of an infected core, a row of oak fences becomes infected fences that stay joined.
        BlockPos core = InfectedGrovePlacement.findCoreCentersSorted(0, -32000, 4).getFirst();
        // Clearing the two low bits rounds x down to a multiple of 4, so 13 becomes 12 and -5
        // becomes -8. The row then starts at 0, 4, 8 or 12 within its chunk, and with dx reaching
        // only 2 all three fences fall in the one chunk that convertChunk processes.
        BlockPos row = new BlockPos(core.getX() & ~3, 100, core.getZ());
        for (int dx = 0; dx < 3; dx++) {
            level.setBlock(row.offset(dx, 0, 0), Blocks.OAK_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        InfectedVillagePalette.convertChunk(level, level.getChunk(row));
        BlockState middle = level.getBlockState(row.offset(1, 0, 0));
        // The middle fence needs both its EAST and WEST connections, which shows that the
        // conversion kept the joins to both neighbours.
        assertTrue(middle.is(ModBlocks.INFECTED_FENCE) && middle.getValue(FenceBlock.EAST) && middle.getValue(FenceBlock.WEST));

        assertEquals(List.of("Placed warped_hive at 2, 100, 0"), HostMain.run("telmeza place warped_hive 2 100 0").messages());
        assertInstanceOf(WarpedHiveBlockEntity.class, level.getBlockEntity(new BlockPos(2, 100, 0)));
        assertEquals(List.of("Placed void_hive at 4, 100, 0"), HostMain.run("telmeza place void_hive 4 100 0").messages());
        assertInstanceOf(VoidHiveBlockEntity.class, level.getBlockEntity(new BlockPos(4, 100, 0)));

        // Placing again on the occupied position must fail. Its result value is 0 and it gives the
        // reason in its message.
        HostMain.Result again = HostMain.run("telmeza place crimson_hive 0 100 0");
        assertEquals(0, again.value());
        assertEquals(List.of("Could not place crimson_hive at 0, 100, 0 (block not air or replaceable)"), again.messages());
    }

    @Test
    void serverTickedHiveSpawnsItsPackButAnEmptyPlayerPlacedHiveDoesNot() {
        // This hive is placed by command, so it counts as natural rather than player-placed.
        BlockPos natural = new BlockPos(0, 64, 3000);
        HostMain.run("telmeza place crimson_hive 0 64 3000");
        ServerPlayer player = playerAt(new BlockPos(4, 64, 3004));

        // Placed from its (bee-less) item by the player: setPlacedBy marks it player-placed without initial bees.
        BlockPos placed = new BlockPos(8, 64, 3000);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.CRIMSON_HIVE));
        // The hit is on the top face of the block below, so the hive item places the hive at
        // placed.
        player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(placed.below()), Direction.UP, placed.below(), false)));
        CrimsonHiveBlockEntity placedHive = (CrimsonHiveBlockEntity) level.getBlockEntity(placed);
        assertTrue(placedHive.isPlayerPlaced());
        assertFalse(placedHive.hasInitialHiveBees());

        // ModConfig is shared, so the old chance is saved here and restored in finally.
        double chance = ModConfig.get().hiveSpawnAttemptChance;
        ModConfig.get().hiveSpawnAttemptChance = 1.0;
        try {
            for (CrimsonHiveBlockEntity hive : List.of((CrimsonHiveBlockEntity) level.getBlockEntity(natural), placedHive)) {
                // Both hives get the same spawn window start and zero cooldown, which leaves
                // player placement as the only difference between them.
                hive.setSpawnWindowStartTick(1L);
                hive.setSpawnCooldownTicks(0);
            }
            // Ticks at most 20 times and stops as soon as the natural hive has bees.
            for (int i = 0; i < 20 && beesOf(natural).isEmpty(); i++) {
                HostMain.tick();
            }
        } finally {
            ModConfig.get().hiveSpawnAttemptChance = chance;
            player.discard();
        }
        assertFalse(beesOf(natural).isEmpty());
        // Each bee tied to the natural hive reports the crimson variant.
        assertTrue(beesOf(natural).stream().allMatch(bee -> "crimson".equals(bee.getHiveVariant())));
        // The speed is compared with == against exactly 0.9.
        assertTrue(beesOf(natural).stream().allMatch(bee -> bee.getAttributeValue(Attributes.FLYING_SPEED) == 0.9));
        // The player-placed hive went through the same ticks but spawned nothing.
        assertTrue(beesOf(placed).isEmpty());
    }

    @Test
    void shearsAndBottlesHarvestAFullHiveOnly() {
        BlockPos pos = new BlockPos(0, 100, -3000);
        ServerPlayer player = playerAt(pos.offset(0, 0, 2));
        // Honey level 4 is below BeehiveBlock.MAX_HONEY_LEVELS, so the hive is not full.
        level.setBlock(pos, ModBlocks.WARPED_HIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 4), Block.UPDATE_ALL);
        ItemStack shears = new ItemStack(Items.SHEARS);
        use(player, pos, shears);
        // Shears used on a hive that is not full drop nothing.
        assertTrue(droppedAround(pos).isEmpty());

        level.setBlock(pos, level.getBlockState(pos).setValue(BeehiveBlock.HONEY_LEVEL, BeehiveBlock.MAX_HONEY_LEVELS), Block.UPDATE_ALL);
        use(player, pos, shears);
        List<ItemEntity> drops = droppedAround(pos);
        // The full hive yields at least three warped honeycombs. Other drops are allowed.
        assertTrue(drops.stream().filter(e -> e.getItem().is(ModItems.WARPED_HONEYCOMB)).count() >= 3);
        assertEquals(0, level.getBlockState(pos).getValue(BeehiveBlock.HONEY_LEVEL));
        // A damage value of 1 shows that only the second shearing wore the shears. The first use,
        // on the hive that was not full, cost nothing.
        assertEquals(1, shears.getDamageValue());

        level.setBlock(pos, level.getBlockState(pos).setValue(BeehiveBlock.HONEY_LEVEL, BeehiveBlock.MAX_HONEY_LEVELS), Block.UPDATE_ALL);
        use(player, pos, new ItemStack(Items.GLASS_BOTTLE));
        // The glass bottle in the main hand turns into warped honey, and the honey level drops
        // back to 0.
        assertTrue(player.getMainHandItem().is(ModItems.WARPED_HONEY));
        assertEquals(0, level.getBlockState(pos).getValue(BeehiveBlock.HONEY_LEVEL));
        player.discard();
    }

    @Test
    void beeSpawnEggsHatchTheirVariantAndAVoidBeeLeavesTheEndMainIsland() {
        ParasiticBeeEntity crimson = hatch(level, ModItems.CRIMSON_BEE_SPAWN_EGG, new BlockPos(0, 63, 22000));
        assertEquals("crimson", crimson.getHiveVariant());
        crimson.discard();

        // The void bee hatches at 0, 63, 0 in the End. The loop waits up to 60 ticks for it to be
        // removed.
        ParasiticBeeEntity voidBee = hatch(level.getServer().getLevel(Level.END), ModItems.VOID_BEE_SPAWN_EGG, new BlockPos(0, 63, 0));
        for (int i = 0; i < 60 && !voidBee.isRemoved(); i++) {
            HostMain.tick();
        }
        assertTrue(voidBee.isRemoved());
    }

    private static ParasiticBeeEntity hatch(ServerLevel in, Item egg, BlockPos ground) {
        // The context is built with a null player, so the egg is used without anyone holding it.
        egg.useOn(new UseOnContext(in, null, InteractionHand.MAIN_HAND, new ItemStack(egg),
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
        // Returns the first bee found within 2 blocks of the ground block. If nothing hatched,
        // getFirst throws NoSuchElementException.
        return in.getEntitiesOfClass(ParasiticBeeEntity.class, new AABB(ground).inflate(2.0), bee -> true).getFirst();
    }

    private static ServerPlayer playerAt(BlockPos pos) {
        ServerPlayer player = new ServerPlayer(level, "tester");
        // Adding 0.5 centres the player on the block in x and z.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    private static void use(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }

    private static List<ParasiticBeeEntity> beesOf(BlockPos hive) {
        // A bee counts only if its hive position equals hive, and it is searched for within 16
        // blocks of the hive.
        return level.getEntitiesOfClass(ParasiticBeeEntity.class, new AABB(hive).inflate(16.0), bee -> hive.equals(bee.getHivePos()));
    }

    private static List<ItemEntity> droppedAround(BlockPos pos) {
        // Collects every item entity within 2 blocks, including drops from earlier uses at the
        // same position.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2.0), e -> true);
    }
}
