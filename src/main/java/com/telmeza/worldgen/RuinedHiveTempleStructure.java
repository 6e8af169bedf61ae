/*
 * Places a ruined hive temple at the centre block of the chunk being tried. Its centre is the
 * ground block, found as the first occupied height of the world-generation surface heightmap. A
 * layout seed drawn from the context random goes with that centre into one
 * RuinedHiveTempleStructurePiece, and type ties the structure to its registered type.
 */
package com.telmeza.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Ruined hive temple. The centre is the ground block, since the bounded generator builds on {@code center.y + 1}.
 */
public class RuinedHiveTempleStructure extends Structure {
    public static final MapCodec<RuinedHiveTempleStructure> CODEC = simpleCodec(RuinedHiveTempleStructure::new);

    public RuinedHiveTempleStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        int ground = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        // There is no +1 here, unlike OverworldLabStructure, so the piece's box starts one block
        // below this centre.
        BlockPos center = new BlockPos(x, ground, z);
        long layoutSeed = context.random().nextLong();
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new RuinedHiveTempleStructurePiece(center, layoutSeed))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.RUINED_HIVE_TEMPLE_TYPE;
    }
}
