package com.telmeza.poi;

import com.telmeza.TelmeZaMod;
import com.telmeza.block.ModBlocks;
import com.telmeza.registry.ModRegistries;

import java.util.Objects;

import net.fabricmc.fabric.api.object.builder.v1.world.poi.PoiHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;

/**
 * Registers custom POI (Point of Interest) types for the mod.
 * 
 * Each hive variant gets its own POI type bound to its hive block.
 */
public class ModPOI {
/**
 * All four stay null until register() runs.
 */
public static PoiType PARASITIC_HIVE;
    public static PoiType CRIMSON_HIVE;
    public static PoiType WARPED_HIVE;
    public static PoiType VOID_HIVE;
    
    /**
     * Registers all POI types for the mod.
     * 
     * This creates a POI type for each hive block.
     */
    public static void register() {
        // Ensure the mod's blocks are registered before we wire POIs to them.
        ModRegistries.BLOCKS.register();

        // Each hive POI takes ticket count 1 and search distance 1; the namespace is written out
        // here rather than taken from a constant.
        PARASITIC_HIVE = PoiHelper.register(
            Identifier.fromNamespaceAndPath("telmeza", "parasitic_hive"),
            1, 
            1,
            requireBlock(ModBlocks.PARASITIC_HIVE, "parasitic_hive"));
            
        CRIMSON_HIVE = PoiHelper.register(Identifier.fromNamespaceAndPath("telmeza", "crimson_hive"), 
            1,
            1,
            requireBlock(ModBlocks.CRIMSON_HIVE, "crimson_hive"));
            
        WARPED_HIVE = PoiHelper.register(Identifier.fromNamespaceAndPath("telmeza", "warped_hive"), 
            1,
            1,
            requireBlock(ModBlocks.WARPED_HIVE, "warped_hive"));
            
        VOID_HIVE = PoiHelper.register(Identifier.fromNamespaceAndPath("telmeza", "void_hive"), 
            1,
            1,
            requireBlock(ModBlocks.VOID_HIVE, "void_hive"));
            
        // Log POI registration
        TelmeZaMod.LOGGER.info("Registered Point of Interests for Parasitic Bees");
    }

    /**
     * Fails at startup naming the missing block, instead of a later null-pointer inside POI code;
     * the message is built only on failure.
     */
    private static Block requireBlock(Block block, String name) {
        return Objects.requireNonNull(block, () -> "ModBlocks." + name + " was null after BLOCKS.register()");
    }
}
