/*
 * Lets a player holding a queen comb summon a new hive queen inside an existing queen nest. tryUse
 * finds the nest's QueenNestStructurePiece at the clicked block and takes its center and layout
 * seed to locate the boss room. It refuses while a living queen tied to that seed is nearby, and
 * consumes the comb only after the spawn succeeds.
 */
package com.telmeza.worldgen;

import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.item.ModItems;
import com.telmeza.util.CorruptionVisuals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

public final class HiveQueenResummon {
    /**
     * Registry key of the nest structure, used to find the structure covering the clicked block.
     */
    public static final ResourceKey<Structure> QUEEN_NEST = ResourceKey.create(
        Registries.STRUCTURE,
        Identifier.fromNamespaceAndPath("telmeza", "queen_nest")
    );

    private HiveQueenResummon() {
    }

    public static InteractionResult tryUse(
        ItemStack stack,
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        boolean requireChamber
    ) {
        // The null check covers an item field that was never set; PASS lets other handlers process
        // the click.
        if (ModItems.QUEEN_COMB == null || !stack.is(ModItems.QUEEN_COMB)) {
            return InteractionResult.PASS;
        }
        // The client reports success without acting; only the server spawns.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS_SERVER;
        }

        QueenNestStructurePiece piece = findPiece(serverLevel, pos);
        if (piece == null) {
            player.sendOverlayMessage(Component.translatable("message.telmeza.hive_queen_resummon_fail"));
            return InteractionResult.SUCCESS_SERVER;
        }

        BlockPos surface = piece.center();
        long seed = piece.layoutSeed();
        // With requireChamber set, clicks outside both the boss chamber and its approach return
        // PASS, so the block behaves normally there.
        if (requireChamber
            && !HiveQueenDungeonGen.isInsideBossChamber(surface, seed, pos)
            && !HiveQueenDungeonGen.isInsideBossApproach(surface, seed, pos)) {
            return InteractionResult.PASS;
        }
        // Queens are matched by layout seed, so a queen from another nest in range does not block
        // this one.
        if (hasLivingQueen(serverLevel, seed, pos)) {
            player.sendOverlayMessage(Component.translatable("message.telmeza.hive_queen_already_alive"));
            return InteractionResult.SUCCESS_SERVER;
        }

        BlockPos spawn = HiveQueenDungeonGen.queenSpawnOf(surface, seed);
        BlockPos room = HiveQueenDungeonGen.roomCenterOf(surface, seed);
        // On spawn failure the comb is kept.
        if (!CompactOutpostGen.spawnHiveQueenRuntime(serverLevel, room, spawn, surface, seed)) {
            player.sendOverlayMessage(Component.translatable("message.telmeza.hive_queen_resummon_fail"));
            return InteractionResult.SUCCESS_SERVER;
        }

        // Creative players keep the comb.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        CorruptionVisuals.spawnSpreadParticles(serverLevel, spawn);
        CorruptionVisuals.playSpreadSound(serverLevel, spawn);
        return InteractionResult.SUCCESS_SERVER;
    }

    private static boolean hasLivingQueen(ServerLevel level, long layoutSeed, BlockPos pos) {
        // The block's unit box grown by 128 on every side: a 257-block cube around pos.
        AABB box = new AABB(pos).inflate(128.0D);
        for (HiveQueenEntity queen : level.getEntitiesOfClass(HiveQueenEntity.class, box, LivingEntity::isAlive)) {
            if (queen.hasDungeonLayout() && queen.dungeonLayoutSeed() == layoutSeed) {
                return true;
            }
        }
        return false;
    }

    private static QueenNestStructurePiece findPiece(ServerLevel level, BlockPos pos) {
        StructureStart start = level.structureManager().getStructureWithPieceAt(
            pos,
            holder -> holder.is(QUEEN_NEST)
        );
        // Returns the first QueenNestStructurePiece among the start's pieces; a missing or invalid
        // start, or one without such a piece, gives null.
        if (start != null && start.isValid()) {
            for (StructurePiece piece : start.getPieces()) {
                if (piece instanceof QueenNestStructurePiece nest) {
                    return nest;
                }
            }
            return null;
        }
        return null;
    }
}
