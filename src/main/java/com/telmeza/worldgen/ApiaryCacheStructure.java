/*
 * Structure type that places one apiary cache in a chosen chunk. It finds the surface height at
 * the chunk's middle block, puts the centre there and queues a single ApiaryCacheStructurePiece.
 * The piece carries a seed drawn from the generation random, which it later uses to lay out its
 * blocks.
 */
package com.telmeza.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Apiary cache: a beekeeper's stash on the ground at the chunk centre.
 */
public class ApiaryCacheStructure extends Structure {
    public static final MapCodec<ApiaryCacheStructure> CODEC = simpleCodec(ApiaryCacheStructure::new);

    public ApiaryCacheStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        // The first occupied height on the WORLD_SURFACE_WG heightmap puts the centre at ground
        // level.
        int ground = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        BlockPos center = new BlockPos(x, ground, z);
        // The seed is drawn once here and stored in the piece, so every later replay of the layout
        // uses the same value.
        long layoutSeed = context.random().nextLong();
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new ApiaryCacheStructurePiece(center, layoutSeed))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.APIARY_CACHE_TYPE;
    }
}
