/*
 * Exposes the beacon block entity's private levels field (its pyramid tier count) through a
 * generated getter.
 */
package com.telmeza.mixin;

import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BeaconBlockEntity.class)
public interface BeaconBlockEntityAccessor {

	@Accessor("levels")
	int telmeza$getLevels();
}
