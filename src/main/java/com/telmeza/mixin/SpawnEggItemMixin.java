package com.telmeza.mixin;

import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.item.ModItems;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1826.class)
public class SpawnEggItemMixin {
    @Inject(method = "method_73193(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;ZZ)Lnet/minecraft/class_1269;", at = @At("RETURN"))
    private void telmeza$setVariantFromSpawnEgg(class_1309 user, class_1799 stack, class_1937 level, class_2338 pos, boolean spawnAtBlock, boolean spawnFacingBlock, CallbackInfoReturnable<class_1269> cir) {
        if (!(level instanceof class_3218 serverLevel)) return;
        if (!((Object) stack.method_7909() instanceof class_1826 eggItem)) return;
        if (eggItem.method_8015(stack) != ModEntities.PARASITIC_BEE) return;

        ParasiticBeeEntity closest = null;
        double closestDistSq = Double.MAX_VALUE;
        class_238 searchBox = new class_238(pos).method_1014(4.0);

        double centerX = pos.method_10263() + 0.5;
        double centerY = pos.method_10264() + 0.5;
        double centerZ = pos.method_10260() + 0.5;

        for (ParasiticBeeEntity bee : serverLevel.method_18467(ParasiticBeeEntity.class, searchBox)) {
            // Only consider recently spawned entities (age-based heuristic)
            if (bee.field_6012 > 10) continue;

            double dx = bee.method_23317() - centerX;
            double dy = bee.method_23318() - centerY;
            double dz = bee.method_23321() - centerZ;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (closest == null || distSq < closestDistSq) {
                closest = bee;
                closestDistSq = distSq;
            }
        }

        if (closest != null) {
            String variant = getVariantFromItem(stack);
            if (variant != null) {
                closest.setHiveVariant(variant);
            }
        }
    }

    private static String getVariantFromItem(class_1799 stack) {
        if (stack.method_31574(ModItems.PARASITIC_BEE_SPAWN_EGG)) return "parasitic";
        if (stack.method_31574(ModItems.CRIMSON_BEE_SPAWN_EGG)) return "crimson";
        if (stack.method_31574(ModItems.WARPED_BEE_SPAWN_EGG)) return "warped";
        if (stack.method_31574(ModItems.VOID_BEE_SPAWN_EGG)) return "void";
        return null;
    }
}
