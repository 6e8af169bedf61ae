/*
 * Adjusts how bees find and enter hives. getBeehiveBlockEntity is answered directly from any
 * BeehiveBlockEntity at the hive position. wantsToEnterHive is always false for hive queens. For
 * parasitic bees it is forced true when the bee is near the hive entrance, the hive block matches
 * its variant and the hive is not full; otherwise vanilla decides.
 */
package com.telmeza.mixin;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.entity.ParasiticBeeEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Bee.class)
public abstract class BeeHiveAccessMixin {

    /**
     * Squared distance: 1.15 allows about 1.07 blocks between the bee and the centre of the
     * entrance block.
     */
    private static final double MAX_ENTRANCE_DISTANCE_SQR = 1.15;

    @Inject(method = "getBeehiveBlockEntity", at = @At("HEAD"), cancellable = true)
    private void telmeza$allowCustomHiveLookup(CallbackInfoReturnable<BeehiveBlockEntity> cir) {
        Bee bee = (Bee) (Object) this;
        BlockPos hivePos = bee.getHivePos();
        if (hivePos == null || bee.level() == null) {
            return;
        }

        BlockEntity be = bee.level().getBlockEntity(hivePos);
        // When no BeehiveBlockEntity is there, the vanilla lookup runs unchanged.
        if (be instanceof BeehiveBlockEntity beehiveBlockEntity) {
            cir.setReturnValue(beehiveBlockEntity);
        }
    }

    @Inject(method = "wantsToEnterHive", at = @At("HEAD"), cancellable = true)
    private void telmeza$allowParasiticHiveEntryWhenNear(CallbackInfoReturnable<Boolean> cir) {
        Bee bee = (Bee) (Object) this;
        // Queens never enter hives; this check comes before anything else.
        if (bee instanceof HiveQueenEntity) {
            cir.setReturnValue(false);
            return;
        }

        if (!(bee instanceof ParasiticBeeEntity)) {
            return;
        }

        BlockPos hivePos = bee.getHivePos();
        if (hivePos == null || bee.level() == null) {
            return;
        }

        if (!isAtHiveEntrance(bee, hivePos)) {
            return;
        }

        BlockEntity be = bee.level().getBlockEntity(hivePos);
        if (be instanceof BeehiveBlockEntity beehive) {
            // Only ever forces true; failing this test leaves the vanilla answer in place rather
            // than forcing false.
            if (isValidParasiticHive(bee, hivePos) && !beehive.isFull()) {
                cir.setReturnValue(true);
            }
        }
    }

    /**
     * A parasitic bee needs the hive block of its own variant, with any unlisted variant string
     * mapping to the parasitic hive; any other bee accepts all four mod hives.
     */
    private static boolean isValidParasiticHive(Bee bee, BlockPos hivePos) {
        Block block = bee.level().getBlockState(hivePos).getBlock();
        if (bee instanceof ParasiticBeeEntity parasiticBee) {
            return switch (parasiticBee.getHiveVariant()) {
                case "crimson" -> block == ModBlocks.CRIMSON_HIVE;
                case "warped" -> block == ModBlocks.WARPED_HIVE;
                case "void" -> block == ModBlocks.VOID_HIVE;
                default -> block == ModBlocks.PARASITIC_HIVE;
            };
        }

        return block == ModBlocks.PARASITIC_HIVE
                || block == ModBlocks.CRIMSON_HIVE
                || block == ModBlocks.WARPED_HIVE
                || block == ModBlocks.VOID_HIVE;
    }

    /**
     * The entrance is the block next to the hive on its facing side. A hive at (0,64,0) facing
     * north has its entrance at (0,64,-1), centred at (0.5,64.5,-0.5). Blocks without FACING never
     * count as an entrance.
     */
    private static boolean isAtHiveEntrance(Bee bee, BlockPos hivePos) {
        BlockState state = bee.level().getBlockState(hivePos);
        if (!state.hasProperty(BeehiveBlock.FACING)) {
            return false;
        }

        Direction facing = state.getValue(BeehiveBlock.FACING);
        BlockPos entrancePos = hivePos.relative(facing);
        Vec3 entranceCenter = Vec3.atCenterOf(entrancePos);
        return bee.position().distanceToSqr(entranceCenter) <= MAX_ENTRANCE_DISTANCE_SQR;
    }
}
