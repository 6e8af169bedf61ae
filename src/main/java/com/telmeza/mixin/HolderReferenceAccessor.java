/*
 * Exposes the private owner field of a registry holder reference through a generated accessor
 * method.
 */
package com.telmeza.mixin;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Holder.Reference.class)
public interface HolderReferenceAccessor {
    @Accessor("owner")
    HolderOwner<?> telmeza$getOwner();
}
