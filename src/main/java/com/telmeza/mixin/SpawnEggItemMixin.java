/*
 * Gives a parasitic bee spawned from a spawn egg a hive variant chosen by which egg item was used.
 * After vanilla spawnMob returns on the server, the injection scans a 9×9×9 box around the target
 * block for bees at most 10 ticks old. It picks the one nearest the block centre and stores on it
 * the variant string that getVariantFromItem maps the stack to.
 */
package com.telmeza.mixin;

import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.item.ModItems;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpawnEggItem.class)
public class SpawnEggItemMixin {
    /**
     * Injected at RETURN so the bee already exists in the level; the returned result is left
     * untouched.
     */
    @Inject(method = "spawnMob(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;ZZ)Lnet/minecraft/world/InteractionResult;", at = @At("RETURN"))
    private void telmeza$setVariantFromSpawnEgg(LivingEntity user, ItemStack stack, Level level, BlockPos pos, boolean spawnAtBlock, boolean spawnFacingBlock, CallbackInfoReturnable<InteractionResult> cir) {
        // Client levels are skipped because entities are only searched and changed on the server.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(stack.getItem() instanceof SpawnEggItem eggItem)) return;
        // All accepted eggs must yield PARASITIC_BEE, so the item itself, not the entity type,
        // tells the variants apart.
        if (eggItem.getType(stack) != ModEntities.PARASITIC_BEE) return;

        ParasiticBeeEntity closest = null;
        double closestDistSq = Double.MAX_VALUE;
        // A one-block box grown by 4 on every side spans 9 blocks per axis.
        AABB searchBox = new AABB(pos).inflate(4.0);

        double centerX = pos.getX() + 0.5;
        double centerY = pos.getY() + 0.5;
        double centerZ = pos.getZ() + 0.5;

        for (ParasiticBeeEntity bee : serverLevel.getEntitiesOfClass(ParasiticBeeEntity.class, searchBox)) {
            // Only consider recently spawned entities (age-based heuristic)
            if (bee.tickCount > 10) continue;

            double dx = bee.getX() - centerX;
            double dy = bee.getY() - centerY;
            double dz = bee.getZ() - centerZ;
            // Squared distance is enough for ordering; a bee 0.5 blocks above the centre gives
            // 0.25.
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

    /**
     * Any egg not listed yields null, and the caller then leaves the bee's variant as it was.
     */
    private static String getVariantFromItem(ItemStack stack) {
        if (stack.is(ModItems.PARASITIC_BEE_SPAWN_EGG)) return "parasitic";
        if (stack.is(ModItems.CRIMSON_BEE_SPAWN_EGG)) return "crimson";
        if (stack.is(ModItems.WARPED_BEE_SPAWN_EGG)) return "warped";
        if (stack.is(ModItems.VOID_BEE_SPAWN_EGG)) return "void";
        return null;
    }
}
