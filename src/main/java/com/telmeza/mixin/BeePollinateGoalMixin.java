/*
 * Changes the pollination goal for parasitic bees. The constructor injection stores the owning bee
 * so later hooks can reach it. For parasitic bees, findNearbyFlower is replaced by a box scan for
 * variant flowers that skips cached unreachable positions, then tries paths to at most the four
 * nearest. Around stop, the HEAD hook records the saved flower position for crimson and warped
 * bees if it still holds a variant flower. The TAIL hook, after the vanilla body has run, grows a
 * nether stem there on the server if the bee has nectar.
 */
package com.telmeza.mixin;

import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.worldgen.NetherStemTreeGen;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.entity.animal.bee.Bee$BeePollinateGoal")
public class BeePollinateGoalMixin {

    @Shadow @Final private static int FLOWER_SEARCH_RADIUS;
    @Shadow private Long2LongOpenHashMap unreachableFlowerCache;

    @Unique private Bee telmeza$bee;
    /**
     * Lives only between the HEAD and TAIL hooks of one stop call; both hooks clear it.
     */
    @Unique private BlockPos telmeza$pendingFungusGrow;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void telmeza$captureBee(Bee bee, CallbackInfo ci) {
        this.telmeza$bee = bee;
    }

    @Inject(method = "findNearbyFlower", at = @At("HEAD"), cancellable = true)
    private void telmeza$findVariantFlower(CallbackInfoReturnable<Optional<BlockPos>> cir) {
        Bee bee = this.telmeza$bee;
        if (!(bee instanceof ParasiticBeeEntity parasiticBee)) {
            return;
        }

        BlockPos center = bee.blockPosition();
        PathNavigation navigation = bee.getNavigation();
        int radius = FLOWER_SEARCH_RADIUS;
        // Height is capped at 4 while width uses the full radius, so a radius of 5 would scan 11 ×
        // 9 × 11 = 1089 positions.
        int yRange = Math.min(4, radius);

        List<BlockPos> candidates = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -yRange; dy <= yRange; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    long key = cursor.asLong();
                    // Skips positions the vanilla goal has already cached as unreachable.
                    if (this.unreachableFlowerCache.containsKey(key)) {
                        continue;
                    }

                    BlockState state = bee.level().getBlockState(cursor);
                    if (parasiticBee.isVariantFlower(state)) {
                        // The cursor is reused for every position, so an immutable copy is stored.
                        candidates.add(cursor.immutable());
                    }
                }
            }
        }

        if (candidates.isEmpty()) {
            // Setting an empty result cancels the vanilla search, so a parasitic bee never falls
            // back to ordinary flowers.
            cir.setReturnValue(Optional.empty());
            return;
        }

        // Nearest first, by squared distance from the bee's block.
        candidates.sort(Comparator.comparingDouble(center::distSqr));
        // At most four paths are built to bound the cost; farther candidates are never tried, even
        // if they are reachable.
        int maxPathAttempts = Math.min(candidates.size(), 4);
        for (int i = 0; i < maxPathAttempts; i++) {
            BlockPos pos = candidates.get(i);
            Path path = navigation.createPath(pos, 0);
            // Accuracy 0 asks for a path to that exact block, and canReach rejects partial paths.
            if (path != null && path.canReach()) {
                cir.setReturnValue(Optional.of(pos));
                return;
            }
        }

        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "stop", at = @At("HEAD"))
    private void telmeza$captureFungusForGrow(CallbackInfo ci) {
        // Cleared first so a value from an earlier stop cannot carry over when a check below
        // returns early.
        this.telmeza$pendingFungusGrow = null;
        Bee bee = this.telmeza$bee;
        if (!(bee instanceof ParasiticBeeEntity parasiticBee)) {
            return;
        }

        String variant = parasiticBee.getHiveVariant();
        if (!"crimson".equals(variant) && !"warped".equals(variant)) {
            return;
        }

        // Read at HEAD, before the vanilla body of stop runs.
        BlockPos flowerPos = bee.getSavedFlowerPos();
        if (flowerPos == null) {
            return;
        }

        if (!parasiticBee.isVariantFlower(bee.level().getBlockState(flowerPos))) {
            return;
        }

        this.telmeza$pendingFungusGrow = flowerPos.immutable();
    }

    @Inject(method = "stop", at = @At("TAIL"))
    private void telmeza$growStemFromFungus(CallbackInfo ci) {
        BlockPos flowerPos = this.telmeza$pendingFungusGrow;
        this.telmeza$pendingFungusGrow = null;
        if (flowerPos == null) {
            return;
        }

        Bee bee = this.telmeza$bee;
        if (!(bee instanceof ParasiticBeeEntity)) {
            return;
        }

        // Skips client levels, and checks nectar after the vanilla stop has run.
        if (!(bee.level() instanceof ServerLevel serverLevel) || !bee.hasNectar()) {
            return;
        }

        NetherStemTreeGen.tryGrowFromFungus(
            serverLevel,
            flowerPos,
            bee.getRandom()
        );
    }
}
