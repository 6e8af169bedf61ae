/*
 * Tests how the hive throne reacts to a queen comb. Away from a queen nest, the use succeeds on
 * the server but sends the failure message and keeps the comb, while any other item is passed on
 * to the empty-hand interaction. In a nest built from a layout seed, whose structure start is
 * recorded in the level chunk, the comb is consumed and a queen carrying that same seed appears.
 * The shared use helper returns the interaction result so each case can check it.
 */
package com.telmeza.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.item.ModItems;
import com.telmeza.worldgen.HiveQueenDungeonGen;
import com.telmeza.worldgen.HiveQueenResummon;
import com.telmeza.worldgen.QueenNestStructurePiece;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HiveThroneBlockTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void queenCombOnTheThroneOutsideAQueenNestFailsToResummon() {
        BlockPos pos = new BlockPos(-3000, 64, 0);
        level.setBlock(pos, ModBlocks.HIVE_THRONE.defaultBlockState(), Block.UPDATE_ALL);
        // Placing the throne must also create its block entity.
        assertTrue(level.getBlockEntity(pos) instanceof HiveThroneBlockEntity);
        ServerPlayer player = new ServerPlayer(level, "tester");
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        level.addFreshEntity(player);

        ItemStack comb = new ItemStack(ModItems.QUEEN_COMB);
        // SUCCESS_SERVER is returned even though the resummon fails. The message and the unchanged
        // count of 1 show the failure.
        assertEquals(InteractionResult.SUCCESS_SERVER, use(player, pos, comb));
        // The check is made against the last message the player received.
        assertEquals(Component.translatable("message.telmeza.hive_queen_resummon_fail").getString(),
                player.getReceivedMessages().getLast().getString());
        assertEquals(1, comb.getCount());

        // Any other item is not the throne's business.
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, use(player, pos, new ItemStack(Items.HONEYCOMB)));
        player.discard();
    }

    @Test
    void queenCombOnTheThroneOfANestWhoseStartIsInTheLevelResummonsHer() {
        BlockPos surface = new BlockPos(-3000, 63, 3000);
        long seed = 77L;
        // Builds the dungeon blocks at surface from the layout seed.
        HiveQueenDungeonGen.generateFromLayoutSeed(level, surface, seed, null, false);
        Structure nest = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(HiveQueenResummon.QUEEN_NEST);
        // Records a queen nest start with a single piece built from the same surface and seed in
        // the surface chunk, so nest lookups at the throne can find it. The first test shows the
        // outcome when no nest is present.
        level.getChunk(surface).setStartForStructure(nest, new StructureStart(nest, List.of(new QueenNestStructurePiece(surface, seed))));
        // The throne position is derived from the same surface and seed that the dungeon was built
        // from.
        BlockPos throne = HiveQueenDungeonGen.roomCenterOf(surface, seed);
        ServerPlayer player = new ServerPlayer(level, "tester");
        player.setPos(throne.getX() + 0.5, throne.getY(), throne.getZ() + 2.5);
        level.addFreshEntity(player);

        ItemStack comb = new ItemStack(ModItems.QUEEN_COMB);
        assertEquals(InteractionResult.SUCCESS_SERVER, use(player, throne, comb));
        // A count of 0 shows that the resummon consumed the comb.
        assertEquals(0, comb.getCount());
        List<HiveQueenEntity> queens = level.getEntitiesOfClass(HiveQueenEntity.class, new AABB(throne).inflate(64.0), q -> true);
        // The first queen within 64 blocks must carry the seed the dungeon was built from.
        assertEquals(seed, queens.getFirst().dungeonLayoutSeed());
        queens.forEach(HiveQueenEntity::discard);
        player.discard();
    }

    private static InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }
}
