// Stand-in for Minecraft's ItemTags: the vanilla item tags this mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> BOATS = create("boats");
    public static final TagKey<Item> CHEST_BOATS = create("chest_boats");
    public static final TagKey<Item> FENCE_GATES = create("fence_gates");
    public static final TagKey<Item> HANGING_SIGNS = create("hanging_signs");
    public static final TagKey<Item> LEAVES = create("leaves");
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> NON_FLAMMABLE_WOOD = create("non_flammable_wood");
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> SAPLINGS = create("saplings");
    public static final TagKey<Item> SIGNS = create("signs");
    public static final TagKey<Item> TRIMMABLE_ARMOR = create("trimmable_armor");
    public static final TagKey<Item> TRIM_MATERIALS = create("trim_materials");
    public static final TagKey<Item> WOODEN_BUTTONS = create("wooden_buttons");
    public static final TagKey<Item> WOODEN_DOORS = create("wooden_doors");
    public static final TagKey<Item> WOODEN_FENCES = create("wooden_fences");
    public static final TagKey<Item> WOODEN_PRESSURE_PLATES = create("wooden_pressure_plates");
    public static final TagKey<Item> WOODEN_SLABS = create("wooden_slabs");
    public static final TagKey<Item> WOODEN_STAIRS = create("wooden_stairs");
    public static final TagKey<Item> WOODEN_TRAPDOORS = create("wooden_trapdoors");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }
}
