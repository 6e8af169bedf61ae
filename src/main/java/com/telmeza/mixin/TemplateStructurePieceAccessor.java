/*
 * Exposes the template name stored on a template structure piece; EndCityAnnexMixin uses it to
 * recognise the base_floor piece.
 */
package com.telmeza.mixin;

import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TemplateStructurePiece.class)
public interface TemplateStructurePieceAccessor {
    @Accessor("templateName")
    String telmeza$getTemplateName();
}
