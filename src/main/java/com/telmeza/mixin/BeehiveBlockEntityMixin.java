/*
 * Mixed into the vanilla beehive block entity, it changes two things: the block entity type a new
 * hive is built with, and the capacity at which the mod's hives count as full. The type is picked
 * from the block state during construction. The capacity override applies only to the four mod
 * hive block entity classes, so vanilla nests and beehives keep their own isFull result.
 */
package com.telmeza.mixin;

import com.telmeza.block.CrimsonHiveBlockEntity;
import com.telmeza.block.HiveTypeResolver;
import com.telmeza.block.ParasiticHiveBlockEntity;
import com.telmeza.block.VoidHiveBlockEntity;
import com.telmeza.block.WarpedHiveBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to override beehive block entity creation and behavior for our custom hives.
 */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityMixin extends BlockEntity {

    /** Max occupants for parasitic hive variants. */
    private static final int PARASITIC_HIVE_CAPACITY = 20;

    /**
     * Required because the class extends BlockEntity, whose constructor takes these three
     * arguments.
     */
    public BeehiveBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Redirect the BlockEntityTypes.BEEHIVE field access in the BlockEntity's constructor
     * to use our custom block entity types for custom beehive blocks.
     */
    @Redirect(
        method = "<init>(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/world/level/block/entity/BlockEntityTypes;BEEHIVE:Lnet/minecraft/world/level/block/entity/BlockEntityType;"
        )
    )
    private static BlockEntityType<?> telmeza$redirectType(BlockPos pos, BlockState state) {
        // Replaces the read of BlockEntityTypes.BEEHIVE inside the (pos, state) constructor, so
        // the type is chosen from the state before super runs; the vanilla BEEHIVE type is passed
        // as the resolver's default.
        return HiveTypeResolver.resolveHiveType(state, BlockEntityTypes.BEEHIVE);
    }

    /**
     * Override isFull() to use our higher capacity for parasitic hives.
     */
    @Inject(method = "isFull", at = @At("HEAD"), cancellable = true)
    private void telmeza$overrideIsFull(CallbackInfoReturnable<Boolean> cir) {
        // When a hive class is added, it must be listed here and in the release gate check.
        if (!((Object) this instanceof ParasiticHiveBlockEntity)
                && !((Object) this instanceof CrimsonHiveBlockEntity)
                && !((Object) this instanceof WarpedHiveBlockEntity)
                && !((Object) this instanceof VoidHiveBlockEntity)) {
            return;
        }
        try {
            BeehiveBlockEntity self = (BeehiveBlockEntity) (Object) this;
            int occupants = self.getOccupantCount();
            // Full at 20 or more: with 19 stored bees this returns false and one more bee can
            // enter, but at 20 it returns true. Setting the value cancels vanilla's own check.
            cir.setReturnValue(occupants >= PARASITIC_HIVE_CAPACITY);
        } catch (Exception e) {
            BeehiveBlockEntity self = (BeehiveBlockEntity) (Object) this;
            int occupants = self.getOccupantCount();
            cir.setReturnValue(occupants >= PARASITIC_HIVE_CAPACITY);
        }
    }
}
