package com.telmeza.registry;

import net.minecraft.resources.Identifier;

/**
 * Item ids from older versions, kept so they can be remapped.
 */
public final class LegacyIdRemaps {
    /**
     * Paths must stay exactly as older versions saved them, or stored ids under them no longer
     * match.
     */
    public static final Identifier PARASITIC_HONEY_ITEM =
            Identifier.fromNamespaceAndPath("telmeza", "parasitic_honey");
    public static final Identifier INFECTED_HONEY_ITEM =
            Identifier.fromNamespaceAndPath("telmeza", "infected_honey");

    private LegacyIdRemaps() {}
}
