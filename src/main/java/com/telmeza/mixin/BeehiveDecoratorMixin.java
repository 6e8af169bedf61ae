/*
 * Swaps the hive that vanilla tree decoration would place for a parasitic hive, rolled once per
 * decoration call at a chance scaled by the configured difficulty. The hive goes beside a random
 * leaf that has three air blocks stacked downward; if the roll fails, or no leaf or open spot is
 * found, vanilla hive placement runs unchanged.
 */
package com.telmeza.mixin;

import com.telmeza.block.ModBlocks;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.levelgen.feature.treedecorators.BeehiveDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BeehiveDecorator.class)
public class BeehiveDecoratorMixin {

    /**
     * Runs at HEAD so that cancelling skips the vanilla hive entirely; vanilla only runs when this
     * method returns without cancelling.
     */
    @Inject(method = "place(Lnet/minecraft/world/level/levelgen/feature/treedecorators/TreeDecorator$Context;)V", at = @At("HEAD"), cancellable = true)
    private void onPlace(TreeDecorator.Context context, CallbackInfo ci) {
        RandomSource random = context.random();

        // Chance of replacing the vanilla hive scales with the configured difficulty.
        double baseChance = 0.001;
        Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
        // With a multiplier of 2, for example, the chance is 0.002, or about one tree in 500.
        double chance = baseChance * diff.getHiveGrowthMultiplier();

        if (random.nextDouble() < chance) {

            // Find an appropriate leaves position
            if (context.leaves().isEmpty()) return;

            // Picks one leaf uniformly; only its four horizontal neighbours are tried, not other
            // leaves.
            BlockPos leaf = context.leaves().get(random.nextInt(context.leaves().size()));

            // Find a spot beside the leaves with three air blocks going down
            BlockPos target = null;
            Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);

            // The first direction whose column is clear wins, so directions earlier in the
            // iteration order are favoured.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos candidate = leaf.relative(dir);
                if (context.isAir(candidate)
                    && context.isAir(candidate.below(1))
                    && context.isAir(candidate.below(2))) {

                    target = candidate;
                    // The hive faces away from the leaf it is attached to.
                    facing = dir;
                    break;
                }
            }

            if (target != null) {
                // Place hive
                context.setBlock(target, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, facing));
                // Cancelling only after a successful placement keeps the vanilla hive as a
                // fallback when no spot was found.
                ci.cancel(); // Cancel vanilla generation
            }
        }
    }
}
