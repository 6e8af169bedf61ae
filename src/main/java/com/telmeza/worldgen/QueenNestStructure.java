/*
 * Places a Hive Queen nest only in chunks where InfectedGrovePlacement reports an Infected Core
 * heart, and then only with the chance hiveQueenStructureChance from the mod config. The centre
 * takes the heart's x and z and sits at the first occupied height of the world-generation surface
 * heightmap. A layout seed is drawn after the chance roll and goes with the centre into one
 * QueenNestStructurePiece.
 */
package com.telmeza.worldgen;

import com.mojang.serialization.MapCodec;
import com.telmeza.config.ModConfig;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Hive Queen nest under the sinkhole at an Infected Core's heart, kept with {@code hiveQueenStructureChance}.
 */
public class QueenNestStructure extends Structure {
    public static final MapCodec<QueenNestStructure> CODEC = simpleCodec(QueenNestStructure::new);

    public QueenNestStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        BlockPos heart = InfectedGrovePlacement.coreCenterInChunk(context.chunkPos());
        // Because the || short-circuits, the random is used only in heart chunks. With a chance of
        // 0.3, the nest is kept when nextDouble is below 0.3, in about 30% of heart chunks. A
        // chance of 0 or less never keeps one, and 1 or more always does.
        if (heart == null || context.random().nextDouble() >= ModConfig.get().hiveQueenStructureChance) {
            return Optional.empty();
        }
        int ground = context.chunkGenerator().getFirstOccupiedHeight(heart.getX(), heart.getZ(),
                Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
        // There is no +1 on the ground height here, unlike OverworldLabStructure.
        BlockPos center = new BlockPos(heart.getX(), ground, heart.getZ());
        long layoutSeed = context.random().nextLong();
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new QueenNestStructurePiece(center, layoutSeed))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.QUEEN_NEST_TYPE;
    }
}
