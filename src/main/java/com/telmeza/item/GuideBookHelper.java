/*
 * Builds fixed written books whose pages are English text held in string lists. Each public getter
 * passes a title, an author and its page list to createWrittenBook, which wraps every string as a
 * literal component on a new written book stack. The ledger's pages are also exposed as a bare
 * list, and the ledger book is built from that same list, so the two always match.
 */
package com.telmeza.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Builds written books for the progression loop: field guide, ledger, containment notes, dossier.
 */
public class GuideBookHelper {
    /**
     * Returns a new stack on every call, holding eight pages: an introduction, four potions, the
     * strains, the field tools and the core.
     */
    public static ItemStack getGuideBook() {
        // Embedded \n characters become line breaks on the page; the text is literal and is not
        // looked up as a translation key.
        return createWrittenBook(
                "Apiary Guide",
                "The Mycologist",
                List.of(
                        "Parasitic Apiary Guide\n\nInfected Honeycomb marks active spread zones. Handle it carefully and keep exposure brief.\n\nCraft Infected Sugar from an Infected Honey Bottle (shapeless) for masking brews.\n\nField reports mention a buried lab deep underground.",
                        "Masking Potion\n\nUse: Calms nearby bees so you can harvest without drawing aggression.\n\nRecipe: Awkward Potion + Infected Sugar\nExtend: Redstone",
                        "Containment Potion\n\nUse: Splash on a Corrupted Nest to pacify it and make it safe to farm. Also cures nearby parasitic bees back into ordinary bees.\n\nRecipe: Awkward Potion + Infected Honeycomb\nExtend: Redstone / Glowstone",
                        "Infection Potion\n\nUse: Toss at a regular Bee Nest to deliberately infect it, spawning Corrupted Bees.\n\nRecipe: Containment Potion + Fermented Spider Eye",
                        "Swarm Lure\n\nSplash to pull parasitic bees to the impact.\n\nRecipe: Pheromone Masking + Fermented Spider Eye\nExtend: Redstone\nStrengthen: Glowstone",
                        "Strains\n\nParasitic honey: clears poison, then a short hunger + masking haze.\nCrimson: fire resistance, but hunger.\nWarped: speed, but nausea.\nVoid: slow fall + invisibility, but weakness.",
                        "Field Tools\n\nHive Sensor: analog 0-15 from a hive in front (honey or bees mode).\nPheromone Lantern: a smaller standing ward than candles.\nSalt Gun: craft ICG / BBS / B#B (iron, copper, glass pane, 4 blightiron ingots, blightiron block, infected salt). Reload with Infected Salt (R). Hits parasitic bees harder on easier world difficulty.\nInfected Salt Arrows: craft like spectral arrows (salt around a normal arrow). Deal bonus salt damage to parasitic bees.\nCured Blightiron: smith blightiron + diamond on a Curing Trim — no heart penalty. Other armor gets a blightiron-colored Curing trim instead.",
                        "The Core\n\nInfected Core is a real wine-pink collapse, not a climate label. Core Compass and /locate biome telmeza:infected_core agree.\n\nCraft the compass with Infected Honeycomb to skip to the next-farther core; hold it to read the distance.\n\nA Hive Queen waits in a honeycomb dungeon under a sinkhole at the core heart. Place Infected Honeycomb with gold blocks on its top, bottom, left, and right for Queen Comb, then smith the Curing Trim."
                )
        );
    }

    /**
     * Exposes the five dated ledger pages on their own so they can be used without building a
     * book.
     */
    public static List<String> apiaryLedgerPages() {
        return List.of(
                "Day 3\n\nI claimed this empty cottage at the edge of the woods. The oaks already look wrong — pink at the leaf tips, bark sticky-sweet like spoiled honey.\n\nThe hives under the eaves still work. I will stay a little longer.",
                "Day 11\n\nThe bees will not settle. They cluster on the comb and ignore the porch flowers. At night the treeline glows a dull purple, and something keeps landing on the roof.\n\nI barred the loft hatch after dusk.",
                "Day 19\n\nHoney from the west nest came out dark and thick. It stains the planks, and my hands itch for hours afterward.\n\nI sent word to the valley keepers. No reply. If you found this book, do not sleep here.",
                "Day 21\n\nI spilled that weird dark honey onto a lit candle. The flame turned blue — cold-looking, but it kept burning.\n\nAfter that the bees stopped coming at me. They still filled the cottage, but they stayed calm. I keep one blue candle by the door now.",
                "Day 24 — last entry\n\nI leave at dawn with what I can carry. The woods have gone pink and purple as far as I can see, and the bees follow me from room to room.\n\nDo not rebuild this apiary. Take what you need and go."
        );
    }

    /**
     * Builds the book from apiaryLedgerPages, so the list and the book cannot drift apart.
     */
    public static ItemStack getApiaryLedger() {
        return createWrittenBook("Apiary Ledger", "Keeper Maren", apiaryLedgerPages());
    }

    /**
     * Four pages covering the complex layout, the specimen wings, the containment steps and the
     * pyramid rules.
     */
    public static ItemStack getBreakoutLabNotes() {
        return createWrittenBook(
                "Containment Notes",
                "Apiary Research Unit",
                List.of(
                        "Containment Complex Overview\n\nThe upper archive sits above the north spine. The lower breach chamber lies beneath the south halls.\n\nAll four specimen wings connect to the central hub through service corridors.",
                        "Wing Layout\n\nNorthwest: Crimson Canopy (nylium, roots, crimson nests).\nNortheast: Warped Conservatory (warped growth, fungal beds, warped nests).\nSouthwest: Void Annex (obsidian, chorus growth, void nests).\nSoutheast: Overworld Quarantine (base parasitic strain).",
                        "Containment Procedure\n\n1) Stabilize the perimeter and clear hostiles.\n2) Build and power the beacon.\n3) Build a valid containment pyramid.\n4) Apply a Splash Potion of Hive Containment to the beacon.\n5) Confirm containment mode before advancing.",
                        "Field Notes\n\nThe pyramid must be four full diamond layers directly under the beacon (3x3 through 9x9). The bottom 9x9 layer must use one each of Parasitic, Crimson, Warped, and Void infected nest blocks on its four corners only; all other positions on that layer are diamond. Active containment purges parasitic bees and cleanses infected nests everywhere that is currently loaded; chunks you have not visited stay on disk until you load them. Unloaded areas are not updated."
                )
        );
    }

    /**
     * Six pages: one per strain, then honey tradeoffs, then outposts.
     */
    public static ItemStack getVariantDossier() {
        return createWrittenBook(
                "Variant Dossier",
                "Apiary Research Unit",
                List.of(
                        "Parasitic (Overworld)\n\nPrimary spread strain. Converts nests quickly in wooded biomes and across surface terrain.",
                        "Crimson (Nether)\n\nThrives near crimson stems and nylium. Resistant to extreme heat.",
                        "Warped (Nether)\n\nFavors warped fungal growth and unstable terrain pockets.",
                        "Void (End)\n\nAdapted to outer islands, with unpredictable movement and short control windows.",
                        "Honey tradeoffs\n\nEach strain bottle is useful and costly. Any infected honey crafts sugar. Four matching bottles craft that strain's honey block; the block unpacks back into four bottles.\n\nCrimson bees ignite. Warped bees nauseate. Void bees lift or blink.",
                        "Outposts\n\nNether Quarantine: blackstone pen on a Nether Fortress start crossing.\nEnd Research Annex: end-brick pad on an End City base floor.\nBoth keep chests of strain samples."
                )
        );
    }

    /**
     * Builds the WrittenBookContent component on a vanilla written book stack.
     */
    private static ItemStack createWrittenBook(String title, String author, List<String> pages) {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Title and pages use passThrough, so filtered and raw text are the same; generation 0
        // marks the book as an original, and the content is flagged as not yet resolved.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(title),
                author,
                0,
                pages.stream()
                        .map(page -> Filterable.passThrough(Component.literal(page)))
                        .toList(),
                false
        ));
        return book;
    }
}
