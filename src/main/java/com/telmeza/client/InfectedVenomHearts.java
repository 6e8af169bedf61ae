package com.telmeza.client;

import net.minecraft.resources.Identifier;

/** Maps the current heart state to the mod's infected heart sprites. */
public final class InfectedVenomHearts {
    private InfectedVenomHearts() {}

    /**
     * The infected heart sprite. {@code hardcore} selects the hardcore frames, {@code half} the
     * half-heart frames and {@code blink} the blinking variant.
     */
    public static Identifier sprite(boolean hardcore, boolean half, boolean blink) {
        // Each of the eight flag combinations maps to its own sprite name.
        String name;
        if (hardcore) {
            name = half ? (blink ? "infected_hardcore_half_blinking" : "infected_hardcore_half")
                        : (blink ? "infected_hardcore_full_blinking" : "infected_hardcore_full");
        } else {
            name = half ? (blink ? "infected_half_blinking" : "infected_half")
                        : (blink ? "infected_full_blinking"  : "infected_full");
        }
        // All names resolve under the telmeza namespace in hud/heart/.
        return Identifier.fromNamespaceAndPath("telmeza", "hud/heart/" + name);
    }
}
