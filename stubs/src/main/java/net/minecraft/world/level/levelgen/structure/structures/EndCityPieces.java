// Stand-in for Minecraft's EndCityPieces: holds the End City template piece class.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;

public class EndCityPieces {
    public static class EndCityPiece extends TemplateStructurePiece {
        public EndCityPiece(String templateName, BlockPos templatePosition, BoundingBox boundingBox) {
            // The box is passed in here, not derived from a loaded template as in Minecraft.
            super(null, 0, templateName, templatePosition, boundingBox);
        }
    }
}
