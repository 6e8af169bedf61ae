/*
 * Alters vanilla bees in two ways. During tick, a parasitic bee shows a dripping-honey particle
 * chosen by its hive variant in place of falling nectar. isHiveValid is decided early when the
 * hive position holds one of the four mod hive blocks: ordinary bees accept any of them, and
 * parasitic bees only the one matching their variant. Every other hive block falls through to the
 * vanilla check.
 */
package com.telmeza.mixin;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.particle.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Bee.class)
public abstract class BeeEntityMixin {

    /**
     * Replaces each read of FALLING_NECTAR inside tick with the value returned here.
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/core/particles/ParticleTypes;FALLING_NECTAR:Lnet/minecraft/core/particles/SimpleParticleType;"
        )
    )
    private SimpleParticleType telmeza$themedNectarDrip() {
        if ((Object) this instanceof ParasiticBeeEntity parasitic) {
            // For example "warped" gives DRIPPING_WARPED_HONEY; any string other than the three
            // listed gives the parasitic particle.
            return switch (parasitic.getHiveVariant()) {
                case "crimson" -> ModParticles.DRIPPING_CRIMSON_HONEY;
                case "warped" -> ModParticles.DRIPPING_WARPED_HONEY;
                case "void" -> ModParticles.DRIPPING_VOID_HONEY;
                default -> ModParticles.DRIPPING_PARASITIC_HONEY;
            };
        }
        return ParticleTypes.FALLING_NECTAR;
    }

    @Inject(method = "isHiveValid", at = @At("HEAD"), cancellable = true)
    private void telmeza$customHiveValid(CallbackInfoReturnable<Boolean> cir) {
        Bee bee = (Bee) (Object) this;
        BlockPos hivePos = bee.getHivePos();
        // With no hive position or no level, vanilla logic decides.
        if (hivePos == null || bee.level() == null) {
            return; 
        }

        BlockEntity blockEntity = bee.level().getBlockEntity(hivePos);
        // Reads the block from the block entity's state when there is one, otherwise from the
        // world's block state at that position.
        Block block = blockEntity != null ? blockEntity.getBlockState().getBlock()
                : bee.level().getBlockState(hivePos).getBlock();

        if (!isModHiveBlock(block)) {
            return; 
        }

        if (bee instanceof ParasiticBeeEntity parasiticBee) {
            boolean matchesVariant = switch (parasiticBee.getHiveVariant()) {
                case "crimson" -> block == ModBlocks.CRIMSON_HIVE;
                case "warped" -> block == ModBlocks.WARPED_HIVE;
                case "void" -> block == ModBlocks.VOID_HIVE;
                default -> block == ModBlocks.PARASITIC_HIVE;
            };
            // Returning false here rejects a mod hive of the wrong variant without running
            // vanilla's check.
            cir.setReturnValue(matchesVariant); // reject wrong-variant hive
            return;
        }

        // Non-parasitic bees treat all four mod hives as valid.
        cir.setReturnValue(true); // accept any of our hive blocks
    }

    private static boolean isModHiveBlock(Block block) {
        return block == ModBlocks.PARASITIC_HIVE
            || block == ModBlocks.CRIMSON_HIVE
            || block == ModBlocks.WARPED_HIVE
            || block == ModBlocks.VOID_HIVE;
    }
}
