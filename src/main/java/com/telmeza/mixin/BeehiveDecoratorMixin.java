package com.telmeza.mixin;

import com.telmeza.block.ModBlocks;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_4481;
import net.minecraft.class_4659;
import net.minecraft.class_4662;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4659.class)
public class BeehiveDecoratorMixin {

    @Inject(method = "method_23469(Lnet/minecraft/class_4662$class_7402;)V", at = @At("HEAD"), cancellable = true)
    private void onPlace(class_4662.class_7402 context, CallbackInfo ci) {
        class_5819 random = context.method_43320();

        // Chance of replacing the vanilla hive scales with the configured difficulty.
        double baseChance = 0.001;
        Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
        double chance = baseChance * diff.getHiveGrowthMultiplier();

        if (random.method_43058() < chance) {

            int placeAt = Math.max(0, context.method_43322().size() - 1);
            // Find an appropriate leaves position
            if (context.method_43322().isEmpty()) return;

            class_2338 leaf = context.method_43322().get(random.method_43048(context.method_43322().size()));

            // Find a spot beside the leaves with three air blocks going down
            class_2338 target = null;
            class_2350 facing = class_2350.class_2353.field_11062.method_10183(random);

            for (class_2350 dir : class_2350.class_2353.field_11062) {
                class_2338 candidate = leaf.method_10093(dir);
                if (context.method_43317(candidate)
                    && context.method_43317(candidate.method_10087(1))
                    && context.method_43317(candidate.method_10087(2))) {

                    target = candidate;
                    facing = dir;
                    break;
                }
            }

            if (target != null) {
                // Place hive
                context.method_43318(target, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(class_4481.field_20419, facing));
                ci.cancel(); // Cancel vanilla generation
            }
        }
    }
}
