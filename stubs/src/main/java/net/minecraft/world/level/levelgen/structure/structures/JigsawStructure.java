// Stand-in for Minecraft's JigsawStructure (villages and other pool-assembled structures): the game's jigsaw assembly is not rebuilt, so it finds no generation point.
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class JigsawStructure extends Structure {
    public static final MapCodec<JigsawStructure> CODEC = simpleCodec(JigsawStructure::new);

    public JigsawStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        return Optional.empty();
    }

    @Override
    public StructureType<?> type() {
        return StructureType.JIGSAW;
    }
}
