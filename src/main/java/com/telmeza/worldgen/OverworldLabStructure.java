/*
 * Places a lab at the centre block of the chunk being tried, one block above the first occupied
 * height of the world-generation surface heightmap there. findGenerationPoint draws a layout seed
 * from the context random and passes it, with that centre, to a single OverworldLabStructurePiece.
 * type ties the structure to its registered type.
 */
package com.telmeza.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Rundown overworld lab standing on the surface at the chunk centre.
 */
public class OverworldLabStructure extends Structure {
    public static final MapCodec<OverworldLabStructure> CODEC = simpleCodec(OverworldLabStructure::new);

    public OverworldLabStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        int ground = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        // The +1 puts the centre on the first free block above the ground.
        // RuinedHiveTempleStructure differs: its centre is the ground block itself.
        BlockPos center = new BlockPos(x, ground + 1, z);
        long layoutSeed = context.random().nextLong();
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new OverworldLabStructurePiece(center, layoutSeed))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.OVERWORLD_LAB_TYPE;
    }
}
