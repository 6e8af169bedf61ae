/*
 * Structure type that places one breakout lab in a chosen chunk. It finds the surface height at
 * the chunk's middle block, sets the centre 40 blocks below it and queues a single
 * BreakoutLabStructurePiece. The piece carries a seed drawn from the generation random for its
 * layout.
 */
package com.telmeza.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * XXL breakout lab, buried 40 blocks under the surface at the chunk centre.
 */
public class BreakoutLabStructure extends Structure {
    public static final MapCodec<BreakoutLabStructure> CODEC = simpleCodec(BreakoutLabStructure::new);

    public BreakoutLabStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        int ground = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        // With the ground at 70, the centre lands at y 30.
        BlockPos center = new BlockPos(x, ground - 40, z);
        // The seed is drawn once here and stored in the piece, so every chunk's replay of the lab
        // uses the same value.
        long layoutSeed = context.random().nextLong();
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new BreakoutLabStructurePiece(center, layoutSeed))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.BREAKOUT_LAB_TYPE;
    }
}
