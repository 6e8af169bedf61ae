package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;
import com.telmeza.item.ModItems;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

/**
 * Converts village loot into its infected counterparts: vanilla village chest tables are swapped
 * for the mod's own tables, and vanilla items (iron, honey, flowers, wood families, ...) are
 * replaced by infected equivalents.
 */
public final class InfectedVillageLoot {

    /** Per-thread flag requesting that the next unpacked container be converted. */
    private static final ThreadLocal<Boolean> CONVERT_AFTER_UNPACK =
        ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** Lazily built vanilla-to-infected item map, keyed by identity. */
    private static Map<Item, Item> explicit;

    private InfectedVillageLoot() {}

    /** Requests conversion of the next container unpacked on this thread. */
    public static void markConvertAfterUnpack() {
        // The flag is per thread, so only a consume on this same thread will see it.
        CONVERT_AFTER_UNPACK.set(Boolean.TRUE);
    }

    /**
     * True when conversion was requested on this thread. Also clears the flag so it can't leak
     * across containers.
     */
    public static boolean consumeConvertAfterUnpack() {
        boolean convert = Boolean.TRUE.equals(CONVERT_AFTER_UNPACK.get());
        // Calling remove rather than setting false drops this thread's entry entirely. A consume
        // with no earlier mark on the same thread returns false.
        CONVERT_AFTER_UNPACK.remove();
        return convert;
    }

    /** Swaps every convertible slot in place; empty slots untouched. */
    public static void convertContainer(Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                ItemStack converted = convertStack(stack);
                // convertStack hands back the very same instance when nothing changes, so a
                // reference comparison is enough here.
                if (converted != stack) { // only write back when something actually changed
                    container.setItem(i, converted);
                }
            }
        }
    }

    /**
     * Returns a converted copy (count/components preserved via {@code transmuteCopy}); the input if
     * there's nothing to do. Explicit map wins, else shape/tag families.
     */
    public static ItemStack convertStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return stack;
        }
        Item dest = mapItem(stack);
        // A mapping onto the stack's own item counts as no change, so the caller gets its input
        // instance back.
        if (dest != null && dest != stack.getItem()) {
            return stack.transmuteCopy(dest);
        }
        return stack;
    }

    /**
     * Stock {@code minecraft:chests/village/*} -> our own table ({@code weaponsmith}, {@code
     * toolsmith}, {@code armorer}; everything else -> {@code chests/infected_village_house}).
     * {@code null} = leave as-is.
     */
    @Nullable
    public static ResourceKey<LootTable> mapLootTable(@Nullable ResourceKey<LootTable> table) {
        if (table == null) {
            return null;
        }
        Identifier id = table.identifier();
        // Only the minecraft namespace is remapped, so the telmeza tables returned below map to
        // null and are never remapped a second time.
        if (!"minecraft".equals(id.getNamespace())) {
            return null;
        }
        String path = id.getPath();
        if (!path.startsWith("chests/village/")) {
            return null;
        }
        // For example minecraft:chests/village/village_weaponsmith gives
        // telmeza:chests/infected_village_weaponsmith, and any name without a case below gives
        // telmeza:chests/infected_village_house.
        String name = path.substring("chests/village/".length());
        String dest = switch (name) {
            case "village_weaponsmith" -> "chests/infected_village_weaponsmith";
            case "village_toolsmith" -> "chests/infected_village_toolsmith";
            case "village_armorer" -> "chests/infected_village_armorer";
            default -> "chests/infected_village_house";
        };
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("telmeza", dest));
    }

    /** True when the item has an infected counterpart. */
    public static boolean hasMapping(Item item) {
        if (item == null) {
            return false;
        }
        // The tag checks need a stack, so the item's default instance stands in for it.
        Item dest = mapItem(item.getDefaultInstance());
        // An item mapped onto itself reports no mapping, which matches convertStack leaving such
        // stacks alone.
        return dest != null && dest != item;
    }

    @Nullable
    private static Item mapItem(ItemStack stack) {
        // Explicit entries are looked up first, so they take precedence over every tag or name
        // rule below.
        Item mapped = explicit().get(stack.getItem());
        if (mapped != null) {
            return mapped;
        }
        Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // With no registry key the path is empty, so the name-based tests below all fail and only
        // the tag checks can match.
        String path = key != null ? key.getPath() : "";

        if (stack.is(ItemTags.LOGS)) {
            // For example stripped_oak_wood gives the stripped infected wood, oak_log gives the
            // infected log, and a path ending in _hyphae counts as wood.
            boolean stripped = path.contains("stripped");
            boolean wood = path.endsWith("_wood") || path.endsWith("_hyphae");
            if (stripped) {
                return item(wood ? ModBlocks.STRIPPED_INFECTED_WOOD : ModBlocks.STRIPPED_INFECTED_LOG);
            }
            return item(wood ? ModBlocks.INFECTED_WOOD : ModBlocks.INFECTED_LOG);
        }
        if (stack.is(ItemTags.PLANKS))              return item(ModBlocks.INFECTED_PLANKS);
        if (stack.is(ItemTags.LEAVES))              return item(ModBlocks.INFECTED_OAK_LEAVES);
        if (stack.is(ItemTags.SAPLINGS))            return item(ModBlocks.INFECTED_SAPLING);
        if (stack.is(ItemTags.WOODEN_STAIRS))       return item(ModBlocks.INFECTED_STAIRS);
        if (stack.is(ItemTags.WOODEN_SLABS))        return item(ModBlocks.INFECTED_SLAB);
        if (stack.is(ItemTags.WOODEN_FENCES))       return item(ModBlocks.INFECTED_FENCE);
        // Nether fence gates are excluded.
        if (stack.is(ItemTags.FENCE_GATES)
                && !stack.is(Items.CRIMSON_FENCE_GATE) && !stack.is(Items.WARPED_FENCE_GATE)) {
            return item(ModBlocks.INFECTED_FENCE_GATE);
        }
        if (stack.is(ItemTags.WOODEN_DOORS))        return item(ModBlocks.INFECTED_DOOR);
        if (stack.is(ItemTags.WOODEN_TRAPDOORS))    return item(ModBlocks.INFECTED_TRAPDOOR);
        if (stack.is(ItemTags.WOODEN_BUTTONS))      return item(ModBlocks.INFECTED_BUTTON);
        if (stack.is(ItemTags.WOODEN_PRESSURE_PLATES)) return item(ModBlocks.INFECTED_PRESSURE_PLATE);
        // Hanging signs are filtered out by name here so they reach the hanging sign branch below
        // instead of becoming plain signs.
        if (stack.is(ItemTags.SIGNS) && !path.contains("hanging")) {
            return item(ModBlocks.INFECTED_SIGN);
        }
        // Hanging signs: by tag, or by registry name as a fallback.
        if (stack.is(ItemTags.HANGING_SIGNS) || path.contains("hanging_sign")) {
            return item(ModBlocks.INFECTED_HANGING_SIGN);
        }
        // Check chest boat before plain boat.
        if (stack.is(ItemTags.CHEST_BOATS)) {
            return ModItems.INFECTED_CHEST_BOAT;
        }
        if (stack.is(ItemTags.BOATS)) {
            return ModItems.INFECTED_BOAT;
        }
        return null;
    }

    private static Map<Item, Item> explicit() {
        // The map is built once on first use. Adding a put below changes conversions from that
        // point on, including for hasMapping.
        if (explicit == null) {
            Map<Item, Item> map = new IdentityHashMap<>();
            // BlightIron: smith gear, nuggets, bars, blocks, ore.
            put(map, Items.IRON_INGOT,      ModItems.BLIGHTIRON_INGOT);
            put(map, Items.IRON_NUGGET,     ModItems.BLIGHTIRON_NUGGET);
            put(map, Items.RAW_IRON,        ModItems.RAW_BLIGHTIRON);
            put(map, Items.IRON_BLOCK,      ModBlocks.BLIGHTIRON_BLOCK);
            put(map, Items.IRON_BARS,       ModBlocks.BLIGHTIRON_BARS);
            put(map, Items.RAW_IRON_BLOCK,  ModBlocks.RAW_BLIGHTIRON_BLOCK);
            put(map, Items.IRON_ORE,        ModBlocks.BLIGHTIRON_ORE);
            put(map, Items.DEEPSLATE_IRON_ORE, ModBlocks.DEEPSLATE_BLIGHTIRON_ORE);
            put(map, Items.IRON_SWORD,      ModItems.BLIGHTIRON_SWORD);
            put(map, Items.IRON_PICKAXE,    ModItems.BLIGHTIRON_PICKAXE);
            put(map, Items.IRON_AXE,        ModItems.BLIGHTIRON_AXE);
            put(map, Items.IRON_SHOVEL,     ModItems.BLIGHTIRON_SHOVEL);
            put(map, Items.IRON_HOE,        ModItems.BLIGHTIRON_HOE);
            put(map, Items.IRON_HELMET,     ModItems.BLIGHTIRON_HELMET);
            put(map, Items.IRON_CHESTPLATE, ModItems.BLIGHTIRON_CHESTPLATE);
            put(map, Items.IRON_LEGGINGS,   ModItems.BLIGHTIRON_LEGGINGS);
            put(map, Items.IRON_BOOTS,      ModItems.BLIGHTIRON_BOOTS);
            put(map, Items.SHEARS,          ModItems.BLIGHTIRON_SHEARS);
            put(map, Items.LANTERN,         ModBlocks.BLIGHTIRON_LANTERN);
            // Infected bee products.
            put(map, Items.HONEY_BOTTLE,    ModItems.INFECTED_HONEY);
            put(map, Items.HONEYCOMB,       ModItems.INFECTED_HONEYCOMB);
            put(map, Items.HONEYCOMB_BLOCK, ModBlocks.INFECTED_HONEYCOMB_BLOCK);
            put(map, Items.HONEY_BLOCK,     ModBlocks.INFECTED_HONEY_BLOCK);
            put(map, Items.SUGAR,           ModItems.INFECTED_SUGAR);
            // Flowers: reds -> poppy, dandelion -> dandelion, the rest -> azure bluet.
            put(map, Items.POPPY,           ModBlocks.INFECTED_POPPY);
            // Several vanilla items can share one target, so this mapping cannot be inverted.
            put(map, Items.RED_TULIP,       ModBlocks.INFECTED_POPPY);
            put(map, Items.DANDELION,       ModBlocks.INFECTED_DANDELION);
            put(map, Items.AZURE_BLUET,     ModBlocks.INFECTED_AZURE_BLUET);
            put(map, Items.OXEYE_DAISY,     ModBlocks.INFECTED_AZURE_BLUET);
            put(map, Items.WHITE_TULIP,     ModBlocks.INFECTED_AZURE_BLUET);
            put(map, Items.CORNFLOWER,      ModBlocks.INFECTED_AZURE_BLUET);
            put(map, Items.LILY_OF_THE_VALLEY, ModBlocks.INFECTED_AZURE_BLUET);
            put(map, Items.BLUE_ORCHID,     ModBlocks.INFECTED_AZURE_BLUET);
            // Bee nests and beehives -> parasitic hive.
            put(map, Items.BEE_NEST,        ModBlocks.PARASITIC_HIVE);
            put(map, Items.BEEHIVE,         ModBlocks.PARASITIC_HIVE);
            // Ground: grass, dirt, farmland.
            put(map, Items.GRASS_BLOCK,     ModBlocks.INFECTED_GRASS_BLOCK);
            put(map, Items.DIRT,            ModBlocks.INFECTED_DIRT);
            put(map, Items.FARMLAND,        ModBlocks.INFECTED_FARMLAND);
            explicit = map;
        }
        return explicit;
    }

    /**
     * A null source or a target with no item is skipped without error, which leaves that vanilla
     * item to the tag rules or unconverted. A repeated source key overwrites its earlier target.
     */
    private static void put(Map<Item, Item> map, Item from, ItemLike to) {
        Item dest = item(to);
        if (from != null && dest != null) {
            map.put(from, dest);
        }
    }

    @Nullable
    private static Item item(ItemLike like) {
        // Null passes through as null so callers can test the result instead of guarding the
        // input.
        return like == null ? null : like.asItem();
    }
}
