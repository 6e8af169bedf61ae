// Stand-in for Minecraft's Items: the vanilla items this mod names, registered under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    private static final ToolMaterial IRON_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 250, 6.0F, 2.0F, 14,
        TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("iron_tool_materials")));
    public static final Item AIR = registerBlock("air", Blocks.AIR);
    public static final Item BEE_NEST = registerBlock("bee_nest", Blocks.BEE_NEST);
    public static final Item BEEHIVE = registerBlock("beehive", Blocks.BEEHIVE);
    public static final Item HONEY_BLOCK = registerBlock("honey_block", Blocks.HONEY_BLOCK);
    public static final Item HONEYCOMB_BLOCK = registerBlock("honeycomb_block", Blocks.HONEYCOMB_BLOCK);
    public static final Item GRASS_BLOCK = registerBlock("grass_block", Blocks.GRASS_BLOCK);
    public static final Item DIRT = registerBlock("dirt", Blocks.DIRT);
    public static final Item FARMLAND = registerBlock("farmland", Blocks.FARMLAND);
    public static final Item IRON_ORE = registerBlock("iron_ore", Blocks.IRON_ORE);
    public static final Item DEEPSLATE_IRON_ORE = registerBlock("deepslate_iron_ore", Blocks.DEEPSLATE_IRON_ORE);
    public static final Item RAW_IRON_BLOCK = registerBlock("raw_iron_block", Blocks.RAW_IRON_BLOCK);
    public static final Item IRON_BLOCK = registerBlock("iron_block", Blocks.IRON_BLOCK);
    public static final Item IRON_BARS = registerBlock("iron_bars", Blocks.IRON_BARS);
    public static final Item LANTERN = registerBlock("lantern", Blocks.LANTERN);
    public static final Item CRIMSON_FENCE_GATE = registerBlock("crimson_fence_gate", Blocks.CRIMSON_FENCE_GATE);
    public static final Item WARPED_FENCE_GATE = registerBlock("warped_fence_gate", Blocks.WARPED_FENCE_GATE);
    public static final Item CRIMSON_FUNGUS = registerBlock("crimson_fungus", Blocks.CRIMSON_FUNGUS);
    public static final Item WARPED_FUNGUS = registerBlock("warped_fungus", Blocks.WARPED_FUNGUS);
    public static final Item CHORUS_FLOWER = registerBlock("chorus_flower", Blocks.CHORUS_FLOWER);
    public static final Item POPPY = registerBlock("poppy", Blocks.POPPY);
    public static final Item DANDELION = registerBlock("dandelion", Blocks.DANDELION);
    public static final Item AZURE_BLUET = registerBlock("azure_bluet", Blocks.AZURE_BLUET);
    public static final Item BLUE_ORCHID = registerBlock("blue_orchid", Blocks.BLUE_ORCHID);
    public static final Item CORNFLOWER = registerBlock("cornflower", Blocks.CORNFLOWER);
    public static final Item OXEYE_DAISY = registerBlock("oxeye_daisy", Blocks.OXEYE_DAISY);
    public static final Item RED_TULIP = registerBlock("red_tulip", Blocks.RED_TULIP);
    public static final Item WHITE_TULIP = registerBlock("white_tulip", Blocks.WHITE_TULIP);
    public static final Item LILY_OF_THE_VALLEY = registerBlock("lily_of_the_valley", Blocks.LILY_OF_THE_VALLEY);
    public static final Item REDSTONE = register("redstone", new Item(props("redstone").trimMaterial(trimMaterial("redstone"))));
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item(props("fermented_spider_eye")));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(props("glowstone_dust")));
    /**
     * The bottle is a plain item here, so it cannot be filled from water as in the game.
     */
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(props("glass_bottle")));
    public static final Item HONEYCOMB = register("honeycomb", new Item(props("honeycomb")));
    /**
     * The honey bottle has no food, craft remainder or conversion back to a bottle here, unlike
     * the game.
     */
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(props("honey_bottle").stacksTo(16)));
    public static final Item SHEARS = register("shears", new ShearsItem(props("shears").durability(238).component(DataComponents.TOOL, ShearsItem.createToolProperties())));
    /**
     * The shovel is a plain item here, so it makes no paths, unlike the game's shovel.
     */
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(props("iron_shovel").shovel(IRON_MATERIAL, 0.0F, 0.0F)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(props("iron_pickaxe").pickaxe(IRON_MATERIAL, 0.0F, 0.0F)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(props("iron_ingot").trimMaterial(trimMaterial("iron"))));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(props("iron_hoe").hoe(IRON_MATERIAL, 0.0F, 0.0F)));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(props("iron_axe").axe(IRON_MATERIAL, 0.0F, 0.0F)));
    public static final Item IRON_SWORD = register("iron_sword", new Item(props("iron_sword").sword(IRON_MATERIAL, 0.0F, 0.0F)));
    /**
     * Buckets are plain items here, so they neither pick up nor place fluids as in the game.
     */
    public static final Item BUCKET = register("bucket", new Item(props("bucket").stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(props("water_bucket").stacksTo(1).craftRemainder(BUCKET)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(props("lava_bucket").stacksTo(1).craftRemainder(BUCKET)));
    public static final Item WRITTEN_BOOK = register("written_book", new Item(props("written_book").stacksTo(16)));
    public static final Item SUGAR = register("sugar", new Item(props("sugar")));
    public static final Item RAW_IRON = register("raw_iron", new Item(props("raw_iron")));
    public static final Item IRON_NUGGET = register("iron_nugget", new Item(props("iron_nugget")));
    /**
     * Iron armor here has only durability, without the equippable slot, armor attributes,
     * enchantability or repair tag that the game gives it.
     */
    public static final Item IRON_HELMET = register("iron_helmet", new Item(props("iron_helmet").durability(165)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(props("iron_chestplate").durability(240)));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(props("iron_leggings").durability(225)));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(props("iron_boots").durability(195)));
    /**
     * Golden apples, enchanted golden apples and chorus fruit carry no food here, unlike the game,
     * so they cannot be eaten.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(props("golden_apple")));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(props("enchanted_golden_apple")));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(props("enchanted_book").stacksTo(1)));
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item(props("chorus_fruit")));
    /**
     * Potions are plain items here, so use does nothing: they cannot be drunk or thrown as in the
     * game.
     */
    public static final Item POTION = register("potion", new Item(props("potion").stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    public static final Item SPLASH_POTION = register("splash_potion", new Item(props("splash_potion").stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item(props("lingering_potion").stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    /**
     * Tipped arrows are plain items here and not arrow items, so they cannot be shot as in the
     * game.
     */
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item(props("tipped_arrow").stacksTo(64).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    public static final DyeItems DYE = new DyeItems(register("black_dye", new Item(props("black_dye"))));

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
    }

    private static ResourceKey<TrimMaterial> trimMaterial(String name) {
        return ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.withDefaultNamespace(name));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }

    private static Item registerBlock(String name, Block block) {
        return register(name, new BlockItem(block, props(name).useBlockDescriptionPrefix()));
    }

    public static final class DyeItems {
        private final Item black;

        DyeItems(Item black) {
            this.black = black;
        }

        public Item black() {
            return black;
        }
    }
}
