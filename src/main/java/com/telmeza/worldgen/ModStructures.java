/*
 * Builds five structure types, each paired with a piece type, plus two piece types that have no
 * type here, and registers each of the twelve under a name. Each StructureType is a lambda
 * returning its structure's CODEC, and each piece type is a constructor reference. The
 * registration fields read the constants declared above them. The only effect of register() is to
 * load this class, which runs those registrations.
 */
package com.telmeza.worldgen;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Custom structures, their {@code StructurePieceType}s, and registry entries.
 * Calling {@link #register()} forces static-init of all fields.
 */
public final class ModStructures {
    /**
     * StructureType has a single method, so this lambda is the whole type: it gives back the
     * structure's CODEC whenever the type is asked for it.
     */
    public static final StructureType<BreakoutLabStructure> BREAKOUT_LAB_TYPE = () -> BreakoutLabStructure.CODEC;
    /**
     * The piece's constructor is used as the ContextlessType, so each saved piece of this kind is
     * rebuilt through that constructor.
     */
    public static final StructurePieceType.ContextlessType BREAKOUT_LAB_PIECE = BreakoutLabStructurePiece::new;

    public static final StructureType<OverworldLabStructure> OVERWORLD_LAB_TYPE = () -> OverworldLabStructure.CODEC;
    public static final StructurePieceType.ContextlessType OVERWORLD_LAB_PIECE = OverworldLabStructurePiece::new;

    public static final StructureType<ApiaryCacheStructure> APIARY_CACHE_TYPE = () -> ApiaryCacheStructure.CODEC;
    public static final StructurePieceType.ContextlessType APIARY_CACHE_PIECE = ApiaryCacheStructurePiece::new;

    public static final StructureType<RuinedHiveTempleStructure> RUINED_HIVE_TEMPLE_TYPE = () -> RuinedHiveTempleStructure.CODEC;
    public static final StructurePieceType.ContextlessType RUINED_HIVE_TEMPLE_PIECE = RuinedHiveTempleStructurePiece::new;

    public static final StructureType<QueenNestStructure> QUEEN_NEST_TYPE = () -> QueenNestStructure.CODEC;
    public static final StructurePieceType.ContextlessType QUEEN_NEST_PIECE = QueenNestStructurePiece::new;

    /**
     * These two piece types are registered without a matching StructureType in this class.
     */
    public static final StructurePieceType.ContextlessType NETHER_QUARANTINE_PIECE = NetherQuarantineStructurePiece::new;
    public static final StructurePieceType.ContextlessType END_RESEARCH_ANNEX_PIECE = EndResearchAnnexStructurePiece::new;

    /**
     * Each supplier hands back the constant declared above it, so every call yields the same
     * instance. Because the constants come first in the text, they are already assigned even if
     * the registry calls a supplier at once during class initialization.
     */
    public static final ParasiticRegistrySupplier<StructureType<?>> BREAKOUT_LAB_TYPE_SUPPLIER =
        ModRegistries.STRUCTURE_TYPES.register("breakout_lab", () -> BREAKOUT_LAB_TYPE);
    public static final ParasiticRegistrySupplier<StructurePieceType> BREAKOUT_LAB_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("breakout_lab_piece", () -> BREAKOUT_LAB_PIECE);

    public static final ParasiticRegistrySupplier<StructureType<?>> OVERWORLD_LAB_TYPE_SUPPLIER =
        ModRegistries.STRUCTURE_TYPES.register("overworld_lab", () -> OVERWORLD_LAB_TYPE);
    public static final ParasiticRegistrySupplier<StructurePieceType> OVERWORLD_LAB_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("overworld_lab_piece", () -> OVERWORLD_LAB_PIECE);

    public static final ParasiticRegistrySupplier<StructureType<?>> APIARY_CACHE_TYPE_SUPPLIER =
        ModRegistries.STRUCTURE_TYPES.register("apiary_cache", () -> APIARY_CACHE_TYPE);
    public static final ParasiticRegistrySupplier<StructurePieceType> APIARY_CACHE_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("apiary_cache_piece", () -> APIARY_CACHE_PIECE);

    public static final ParasiticRegistrySupplier<StructureType<?>> RUINED_HIVE_TEMPLE_TYPE_SUPPLIER =
        ModRegistries.STRUCTURE_TYPES.register("ruined_hive_temple", () -> RUINED_HIVE_TEMPLE_TYPE);
    public static final ParasiticRegistrySupplier<StructurePieceType> RUINED_HIVE_TEMPLE_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("ruined_hive_temple_piece", () -> RUINED_HIVE_TEMPLE_PIECE);

    public static final ParasiticRegistrySupplier<StructureType<?>> QUEEN_NEST_TYPE_SUPPLIER =
        ModRegistries.STRUCTURE_TYPES.register("queen_nest", () -> QUEEN_NEST_TYPE);
    public static final ParasiticRegistrySupplier<StructurePieceType> QUEEN_NEST_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("queen_nest_piece", () -> QUEEN_NEST_PIECE);

    public static final ParasiticRegistrySupplier<StructurePieceType> NETHER_QUARANTINE_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("nether_quarantine_piece", () -> NETHER_QUARANTINE_PIECE);
    public static final ParasiticRegistrySupplier<StructurePieceType> END_RESEARCH_ANNEX_PIECE_SUPPLIER =
        ModRegistries.STRUCTURE_PIECES.register("end_research_annex_piece", () -> END_RESEARCH_ANNEX_PIECE);

    private ModStructures() {
    }

    /**
     * The empty body is intended: calling it only makes the JVM initialize the class if that has
     * not happened yet. Calling it again does nothing further.
     */
    public static void register() {
        // Static-init side effects above already populated the registries.
    }
}
