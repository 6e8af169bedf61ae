/*
 * Block tag keys used by the infection and hive code. These are keys only: block data decides
 * which blocks are members. Four keys use the telmeza namespace and two name the game's own stem
 * tags.
 */
package com.telmeza.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ModBlockTags {
    public static final TagKey<Block> INFECTABLE_LOGS =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("telmeza", "infectable_logs"));

    public static final TagKey<Block> INFECTABLE_LEAVES =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("telmeza", "infectable_leaves"));

    public static final TagKey<Block> INFECTED_HONEYCOMB_BLOCKS =
            TagKey.create(Registries.BLOCK,
                    Identifier.fromNamespaceAndPath("telmeza", "infected_honeycomb_blocks"));

    public static final TagKey<Block> INFECTED_HONEY_BLOCKS =
            TagKey.create(Registries.BLOCK,
                    Identifier.fromNamespaceAndPath("telmeza", "infected_honey_blocks"));

    /**
     * The default namespace points at the game's stem tags, which InfectionConversion uses to keep
     * nether stems out even when they match the log tag.
     */
    public static final TagKey<Block> CRIMSON_STEMS =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("crimson_stems"));

    public static final TagKey<Block> WARPED_STEMS =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("warped_stems"));

    private ModBlockTags() {
    }
}
