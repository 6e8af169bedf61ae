/*
 * Declares and registers every block, block item and block entity type in the telmeza namespace,
 * then offers lookups over them. Each supplier field hands a block factory to ModRegistries.BLOCKS
 * and, through registerBlock or registerSimpleBlock, an item factory to ModRegistries.ITEMS. Each
 * block factory also stores the new block in the matching public static field. Block entity types
 * come last because their factories call get() on the block suppliers they serve. Static fields
 * initialise in textual order, so the candle list and map must follow the candle suppliers, and
 * calling register() is what triggers that initialisation.
 */
package com.telmeza.block;

import com.telmeza.TelmeZaMod;
import com.telmeza.fluid.ModFluids;
import com.telmeza.item.HiveBlockItem;
import com.telmeza.item.HiveSensorBlockItem;
import com.telmeza.item.WeepingHoneycombVineItem;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Used only as a static holder: nothing here creates an instance, and every member is reached
 * through the class itself.
 */
public class ModBlocks {

    /**
     * Each of these fields is written only inside its matching factory lambda below, so it reads
     * null until that lambda has run. When one block's construction needs another block, the code
     * here reads the other block's _SUPPLIER field through get(), except for the sign items, which
     * read the wall-sign fields directly. The variant lookups and isInfected... checks near the
     * end of the class return or compare these raw fields.
     */
    public static Block PARASITIC_HIVE;
    public static Block CRIMSON_HIVE;
    public static Block WARPED_HIVE;
    public static Block VOID_HIVE;
    public static Block INFECTED_HONEYCOMB_BLOCK;
    public static Block CRIMSON_HONEYCOMB_BLOCK;
    public static Block WARPED_HONEYCOMB_BLOCK;
    public static Block VOID_HONEYCOMB_BLOCK;
    public static Block HIVE_THRONE;
    public static Block INFECTED_HONEY_BLOCK;
    public static Block CRIMSON_HONEY_BLOCK;
    public static Block WARPED_HONEY_BLOCK;
    public static Block VOID_HONEY_BLOCK;
    public static Block INFECTED_HONEY_CAULDRON;
    public static Block INFECTED_WATER;
    public static Block BLIGHTIRON_ORE;
    public static Block DEEPSLATE_BLIGHTIRON_ORE;
    public static Block RAW_BLIGHTIRON_BLOCK;
    public static Block BLIGHTIRON_BLOCK;
    public static Block BLIGHTIRON_BARS;
    public static Block BLIGHTIRON_LANTERN;
    public static Block PHEROMONE_LANTERN;
    public static Block HIVE_SENSOR;
    public static Block INFECTED_DIRT;
    public static Block INFECTED_FARMLAND;
    public static Block INFECTED_GRASS_BLOCK;
    public static Block INFECTED_SHORT_GRASS;
    public static Block INFECTED_FERN;
    public static Block INFECTED_TALL_GRASS;
    public static Block INFECTED_VINE;
    public static Block INFECTED_OAK_LEAVES;
    public static Block INFECTED_POPPY;
    public static Block INFECTED_DANDELION;
    public static Block INFECTED_AZURE_BLUET;
    public static Block POTTED_INFECTED_POPPY;
    public static Block POTTED_INFECTED_DANDELION;
    public static Block POTTED_INFECTED_AZURE_BLUET;
    public static Block INFECTED_LOG;
    public static Block INFECTED_WOOD;
    public static Block STRIPPED_INFECTED_LOG;
    public static Block STRIPPED_INFECTED_WOOD;
    public static Block INFECTED_PLANKS;
    public static Block INFECTED_STAIRS;
    public static Block INFECTED_SLAB;
    public static Block INFECTED_FENCE;
    public static Block INFECTED_FENCE_GATE;
    public static Block INFECTED_DOOR;
    public static Block INFECTED_TRAPDOOR;
    public static Block INFECTED_BUTTON;
    public static Block INFECTED_PRESSURE_PLATE;
    public static Block INFECTED_SIGN;
    public static Block INFECTED_WALL_SIGN;
    public static Block INFECTED_HANGING_SIGN;
    public static Block INFECTED_WALL_HANGING_SIGN;
    public static Block INFECTED_SAPLING;
    public static Block WEEPING_HONEYCOMB_VINE;
    public static Block WEEPING_HONEYCOMB_VINE_PLANT;
    public static Block VOID_END_MOSS;
    public static Block VOID_END_MOSS_CARPET;
    public static Block VOID_END_SOIL;
    public static Block VOID_END_PACKED;
    public static Block VOID_SPROUTS;
    public static Block VOID_GRASS;
    public static Block VOID_FERN;
    public static Block VOID_ROOTS;
    public static Block VOID_CHORUS_GROWTH;
    public static Block VOID_FALLEN_FRUIT;
    public static Block VOID_HANGING_COMB;
    public static Block VOID_HANGING_COMB_PLANT;
    public static Block VOID_CHORUS_SAPLING;
    public static Block VOID_CHORUS_STEM;
    public static Block VOID_CHORUS_WOOD;
    public static Block STRIPPED_VOID_CHORUS_STEM;
    public static Block STRIPPED_VOID_CHORUS_WOOD;
    public static Block VOID_CHORUS_LEAVES;
    public static Block VOID_CHORUS_PLANKS;
    public static Block VOID_CHORUS_STAIRS;
    public static Block VOID_CHORUS_SLAB;
    public static Block VOID_CHORUS_FENCE;
    public static Block VOID_CHORUS_FENCE_GATE;
    public static Block VOID_CHORUS_DOOR;
    public static Block VOID_CHORUS_TRAPDOOR;
    public static Block VOID_CHORUS_BUTTON;
    public static Block VOID_CHORUS_PRESSURE_PLATE;
    public static Block VOID_CHORUS_SIGN;
    public static Block VOID_CHORUS_WALL_SIGN;
    public static Block VOID_CHORUS_HANGING_SIGN;
    public static Block VOID_CHORUS_WALL_HANGING_SIGN;
    public static Block BEE_REPELLENT_CANDLE;
    public static Block ORANGE_BEE_REPELLENT_CANDLE;
    public static Block MAGENTA_BEE_REPELLENT_CANDLE;
    public static Block LIGHT_BLUE_BEE_REPELLENT_CANDLE;
    public static Block YELLOW_BEE_REPELLENT_CANDLE;
    public static Block LIME_BEE_REPELLENT_CANDLE;
    public static Block PINK_BEE_REPELLENT_CANDLE;
    public static Block GRAY_BEE_REPELLENT_CANDLE;
    public static Block LIGHT_GRAY_BEE_REPELLENT_CANDLE;
    public static Block CYAN_BEE_REPELLENT_CANDLE;
    public static Block PURPLE_BEE_REPELLENT_CANDLE;
    public static Block BLUE_BEE_REPELLENT_CANDLE;
    public static Block BROWN_BEE_REPELLENT_CANDLE;
    public static Block GREEN_BEE_REPELLENT_CANDLE;
    public static Block RED_BEE_REPELLENT_CANDLE;
    public static Block BLACK_BEE_REPELLENT_CANDLE;
    /**
     * Like the block fields, each type is assigned only when its factory lambda in the
     * *_ENTITY_SUPPLIER declarations runs. The generic parameter comes from the assignment target,
     * because createBlockEntityType infers T from where its result is stored. Both sign fields
     * hold a plain SignBlockEntity type even though their factories construct the Infected...
     * subclasses.
     */
    public static BlockEntityType<ParasiticHiveBlockEntity> PARASITIC_HIVE_ENTITY;
    public static BlockEntityType<CrimsonHiveBlockEntity> CRIMSON_HIVE_ENTITY;
    public static BlockEntityType<WarpedHiveBlockEntity> WARPED_HIVE_ENTITY;
    public static BlockEntityType<VoidHiveBlockEntity> VOID_HIVE_ENTITY;
    public static BlockEntityType<BeeRepellentCandleBlockEntity> BEE_REPELLENT_CANDLE_ENTITY;
    public static BlockEntityType<HiveThroneBlockEntity> HIVE_THRONE_ENTITY;
    public static BlockEntityType<SignBlockEntity> INFECTED_SIGN_ENTITY;
    public static BlockEntityType<SignBlockEntity> INFECTED_HANGING_SIGN_ENTITY;

    /**
     * Builds the registry key that each block's Properties carries through setId. For example,
     * key("void_hive") gives a Block key with namespace telmeza and path void_hive. That path must
     * match the name given to ModRegistries.BLOCKS.register.
     */
    private static ResourceKey<Block> key(String name) {
        return ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("telmeza", name));
    }

    /**
     * Item counterpart of key(). registerSimpleBlock passes its own name here, so the item id
     * always equals the block name. The custom item factories below spell the name out a second
     * time, and that literal must be kept equal to the registration name by hand.
     */
    private static ResourceKey<Item> itemKey(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("telmeza", name));
    }

    /**
     * Sets the pattern that the rest of the file follows. The lambda builds the block and stores
     * it in PARASITIC_HIVE in one expression, so the field and the registered object are the same
     * instance. ofFullCopy(Blocks.BEEHIVE) starts from every beehive property, and the later calls
     * override single values: strength(1.5f) sets both destroy time and explosion resistance to
     * 1.5. The second lambda wraps whatever block the registry supplies in a HiveBlockItem instead
     * of a plain BlockItem.
     */
    public static final ParasiticRegistrySupplier<Block> PARASITIC_HIVE_SUPPLIER = registerBlock("parasitic_hive",
            () -> PARASITIC_HIVE = new ParasiticHiveBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BEEHIVE)
                    .setId(key("parasitic_hive"))
                    .strength(1.5f)),
            block -> new HiveBlockItem(block,
                    new Item.Properties().setId(itemKey("parasitic_hive"))));
    /**
     * Differs from the parasitic hive in strength, 2.0 instead of 1.5, and in ignitedByLava, which
     * lets nearby lava set the block on fire. The warped hive below uses the same settings with
     * its own block class.
     */
    public static final ParasiticRegistrySupplier<Block> CRIMSON_HIVE_SUPPLIER = registerBlock("crimson_hive",
            () -> CRIMSON_HIVE = new CrimsonHiveBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BEEHIVE)
                    .setId(key("crimson_hive"))
                    .strength(2.0f)
                    .ignitedByLava()),
            block -> new HiveBlockItem(block,
                    new Item.Properties().setId(itemKey("crimson_hive"))));
    public static final ParasiticRegistrySupplier<Block> WARPED_HIVE_SUPPLIER = registerBlock("warped_hive",
            () -> WARPED_HIVE = new WarpedHiveBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BEEHIVE)
                    .setId(key("warped_hive"))
                    .strength(2.0f)
                    .ignitedByLava()),
            block -> new HiveBlockItem(block,
                    new Item.Properties().setId(itemKey("warped_hive"))));
    /**
     * lightLevel(state -> 11) ignores the state, so every state of the void hive emits light 11.
     * The void hive leaves out ignitedByLava, which the crimson and warped hives set.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_HIVE_SUPPLIER = registerBlock("void_hive",
            () -> VOID_HIVE = new VoidHiveBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BEEHIVE)
                    .setId(key("void_hive"))
                    .strength(2.0f)
                    .lightLevel(state -> 11)),
            block -> new HiveBlockItem(block,
                    new Item.Properties().setId(itemKey("void_hive"))));
    /**
     * registerSimpleBlock gives this block a plain BlockItem. The stone and deepslate ores share
     * BlightironOreBlock and differ only in the vanilla ore they copy, each with a fixed light
     * level of 3.
     */
    public static final ParasiticRegistrySupplier<Block> BLIGHTIRON_ORE_SUPPLIER = registerSimpleBlock("blightiron_ore",
            () -> BLIGHTIRON_ORE = new BlightironOreBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_ORE)
                    .setId(key("blightiron_ore"))
                    .lightLevel(state -> 3)));
    public static final ParasiticRegistrySupplier<Block> DEEPSLATE_BLIGHTIRON_ORE_SUPPLIER = registerSimpleBlock("deepslate_blightiron_ore",
            () -> DEEPSLATE_BLIGHTIRON_ORE = new BlightironOreBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_IRON_ORE)
                    .setId(key("deepslate_blightiron_ore"))
                    .lightLevel(state -> 3)));
    /**
     * Plain Block instances with no custom class. Their behaviour comes entirely from the copied
     * raw iron and iron block properties.
     */
    public static final ParasiticRegistrySupplier<Block> RAW_BLIGHTIRON_BLOCK_SUPPLIER = registerSimpleBlock("raw_blightiron_block",
            () -> RAW_BLIGHTIRON_BLOCK = new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.RAW_IRON_BLOCK)
                    .setId(key("raw_blightiron_block"))));
    public static final ParasiticRegistrySupplier<Block> BLIGHTIRON_BLOCK_SUPPLIER = registerSimpleBlock("blightiron_block",
            () -> BLIGHTIRON_BLOCK = new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(key("blightiron_block"))));
    public static final ParasiticRegistrySupplier<Block> BLIGHTIRON_BARS_SUPPLIER = registerSimpleBlock("blightiron_bars",
            () -> BLIGHTIRON_BARS = new BlightironBarsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BARS)
                    .setId(key("blightiron_bars"))));
    /**
     * Both lanterns copy the vanilla lantern and then fix their light level regardless of state.
     * The blightiron lantern gives 15 and the pheromone lantern gives 13.
     */
    public static final ParasiticRegistrySupplier<Block> BLIGHTIRON_LANTERN_SUPPLIER = registerSimpleBlock("blightiron_lantern",
            () -> BLIGHTIRON_LANTERN = new BlightironLanternBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LANTERN)
                    .setId(key("blightiron_lantern"))
                    .lightLevel(state -> 15)));
    public static final ParasiticRegistrySupplier<Block> PHEROMONE_LANTERN_SUPPLIER = registerSimpleBlock("pheromone_lantern",
            () -> PHEROMONE_LANTERN = new PheromoneLanternBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LANTERN)
                    .setId(key("pheromone_lantern"))
                    .lightLevel(state -> 13)));
    /**
     * Copies the comparator's properties, lowers strength to 0.8 and uses a HiveSensorBlockItem
     * for the item. Its light level depends on the block's POWER value, as computed in the lambda.
     */
    public static final ParasiticRegistrySupplier<Block> HIVE_SENSOR_SUPPLIER = registerBlock("hive_sensor",
            () -> HIVE_SENSOR = new HiveSensorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.COMPARATOR)
                    .setId(key("hive_sensor"))
                    .strength(0.8f)
                    .lightLevel(state -> {
                        // The hasProperty guard makes any state without POWER count as power 0, so
                        // getValue is never asked for a property the state lacks.
                        int power = state.hasProperty(HiveSensorBlock.POWER) ? state.getValue(HiveSensorBlock.POWER) : 0;
                        // Unpowered sensors stay dark. Otherwise the value grows by one for every
                        // three power, using integer division: power 1 or 2 gives 2+0=2, power 6
                        // gives 2+2=4, and power 15 gives 2+5=7.
                        return power <= 0 ? 0 : 2 + power / 3;
                    })),
            block -> new HiveSensorBlockItem(block,
                    new Item.Properties().setId(itemKey("hive_sensor"))));
    /**
     * The four honeycomb variants all use InfectedHoneycombBlock with honeycomb-block properties.
     * The crimson, warped and void variants differ from the base only in map colour, and these
     * four fields are the set checked by isInfectedHoneycombBlock and returned by
     * honeycombBlockForVariant.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_HONEYCOMB_BLOCK_SUPPLIER = registerSimpleBlock("infected_honeycomb_block",
            () -> INFECTED_HONEYCOMB_BLOCK = new InfectedHoneycombBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEYCOMB_BLOCK)
                    .setId(key("infected_honeycomb_block"))));
    public static final ParasiticRegistrySupplier<Block> CRIMSON_HONEYCOMB_BLOCK_SUPPLIER = registerSimpleBlock("crimson_honeycomb_block",
            () -> CRIMSON_HONEYCOMB_BLOCK = new InfectedHoneycombBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEYCOMB_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.NETHER)
                    .setId(key("crimson_honeycomb_block"))));
    public static final ParasiticRegistrySupplier<Block> WARPED_HONEYCOMB_BLOCK_SUPPLIER = registerSimpleBlock("warped_honeycomb_block",
            () -> WARPED_HONEYCOMB_BLOCK = new InfectedHoneycombBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEYCOMB_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_CYAN)
                    .setId(key("warped_honeycomb_block"))));
    public static final ParasiticRegistrySupplier<Block> VOID_HONEYCOMB_BLOCK_SUPPLIER = registerSimpleBlock("void_honeycomb_block",
            () -> VOID_HONEYCOMB_BLOCK = new InfectedHoneycombBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEYCOMB_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_honeycomb_block"))));
    /**
     * Built on honeycomb-block properties, with strength 2.5, constant light 15 and noOcclusion,
     * so the block does not hide the faces of neighbouring blocks. HIVE_THRONE_ENTITY_SUPPLIER
     * binds its block entity type to this block.
     */
    public static final ParasiticRegistrySupplier<Block> HIVE_THRONE_SUPPLIER = registerSimpleBlock("hive_throne",
            () -> HIVE_THRONE = new HiveThroneBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEYCOMB_BLOCK)
                    .setId(key("hive_throne"))
                    .strength(2.5f)
                    .noOcclusion()
                    .lightLevel(state -> 15)));
    /**
     * The honey blocks use vanilla HoneyBlock directly, so they behave like the vanilla honey
     * block. The four variants feed isInfectedHoneyBlock and honeyBlockForVariant.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_HONEY_BLOCK_SUPPLIER = registerSimpleBlock("infected_honey_block",
            () -> INFECTED_HONEY_BLOCK = new HoneyBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEY_BLOCK)
                    .setId(key("infected_honey_block"))));
    public static final ParasiticRegistrySupplier<Block> CRIMSON_HONEY_BLOCK_SUPPLIER = registerSimpleBlock("crimson_honey_block",
            () -> CRIMSON_HONEY_BLOCK = new HoneyBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEY_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.NETHER)
                    .setId(key("crimson_honey_block"))));
    public static final ParasiticRegistrySupplier<Block> WARPED_HONEY_BLOCK_SUPPLIER = registerSimpleBlock("warped_honey_block",
            () -> WARPED_HONEY_BLOCK = new HoneyBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEY_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_CYAN)
                    .setId(key("warped_honey_block"))));
    /**
     * The only honey variant that emits light, at a constant level of 6, in addition to its purple
     * map colour.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_HONEY_BLOCK_SUPPLIER = registerSimpleBlock("void_honey_block",
            () -> VOID_HONEY_BLOCK = new HoneyBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HONEY_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .lightLevel(state -> 6)
                    .setId(key("void_honey_block"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_HONEY_CAULDRON_SUPPLIER = registerSimpleBlock("infected_honey_cauldron",
            () -> INFECTED_HONEY_CAULDRON = new InfectedHoneyCauldronBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON)
                    .setId(key("infected_honey_cauldron"))));
    /**
     * Registered with no item. The factory reads ModFluids.INFECTED_WATER at the moment it runs,
     * so that fluid must be obtainable by then, and the cast throws ClassCastException if the
     * fluid is not a FlowingFluid.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_WATER_SUPPLIER = registerBlockNoItem("infected_water",
            () -> INFECTED_WATER = new InfectedWaterBlock((FlowingFluid) ModFluids.INFECTED_WATER.get(), BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)
                    .setId(key("infected_water"))));
    /**
     * Map colours set after ofFullCopy replace the copied vanilla colour. Here dirt is shown as
     * purple on maps.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_DIRT_SUPPLIER = registerSimpleBlock("infected_dirt",
            () -> INFECTED_DIRT = new InfectedDirtBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT)
                    .setId(key("infected_dirt"))
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)));
    /**
     * randomTicks() turns on random ticking for this block whatever the copied farmland properties
     * say, so the block receives the random ticks that InfectedFarmlandBlock responds to.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_FARMLAND_SUPPLIER = registerSimpleBlock("infected_farmland",
            () -> INFECTED_FARMLAND = new InfectedFarmlandBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.FARMLAND)
                    .setId(key("infected_farmland"))
                    .randomTicks()));
    public static final ParasiticRegistrySupplier<Block> INFECTED_GRASS_BLOCK_SUPPLIER = registerSimpleBlock("infected_grass_block",
            () -> INFECTED_GRASS_BLOCK = new InfectedGrassBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GRASS_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("infected_grass_block"))));
    /**
     * Short grass, fern, tall grass and vine each copy the matching vanilla plant unchanged apart
     * from the id, so all their differences live in their own block classes.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_SHORT_GRASS_SUPPLIER = registerSimpleBlock("infected_short_grass",
            () -> INFECTED_SHORT_GRASS = new InfectedShortGrassBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SHORT_GRASS)
                    .setId(key("infected_short_grass"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_FERN_SUPPLIER = registerSimpleBlock("infected_fern",
            () -> INFECTED_FERN = new InfectedFernBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.FERN)
                    .setId(key("infected_fern"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_TALL_GRASS_SUPPLIER = registerSimpleBlock("infected_tall_grass",
            () -> INFECTED_TALL_GRASS = new InfectedTallGrassBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TALL_GRASS)
                    .setId(key("infected_tall_grass"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_VINE_SUPPLIER = registerSimpleBlock("infected_vine",
            () -> INFECTED_VINE = new InfectedVineBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.VINE)
                    .setId(key("infected_vine"))));
    /**
     * Overrides only the map colour of the copied oak leaves. The float is passed straight to
     * InfectedOakLeavesBlock's constructor, and VOID_CHORUS_LEAVES passes the same value to its
     * own class.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_OAK_LEAVES_SUPPLIER = registerSimpleBlock("infected_oak_leaves",
            () -> INFECTED_OAK_LEAVES = new InfectedOakLeavesBlock(0.01f, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("infected_oak_leaves"))));
    /**
     * The three flowers share InfectedFlowerBlock and differ in the vanilla flower they copy, the
     * MobEffects holder and the float passed with it: poison with 5.0, hunger with 4.0 and
     * weakness with 6.0.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_POPPY_SUPPLIER = registerSimpleBlock("infected_poppy",
            () -> INFECTED_POPPY = new InfectedFlowerBlock(MobEffects.POISON, 5.0f, BlockBehaviour.Properties.ofFullCopy(Blocks.POPPY)
                    .setId(key("infected_poppy"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_DANDELION_SUPPLIER = registerSimpleBlock("infected_dandelion",
            () -> INFECTED_DANDELION = new InfectedFlowerBlock(MobEffects.HUNGER, 4.0f, BlockBehaviour.Properties.ofFullCopy(Blocks.DANDELION)
                    .setId(key("infected_dandelion"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_AZURE_BLUET_SUPPLIER = registerSimpleBlock("infected_azure_bluet",
            () -> INFECTED_AZURE_BLUET = new InfectedFlowerBlock(MobEffects.WEAKNESS, 6.0f, BlockBehaviour.Properties.ofFullCopy(Blocks.AZURE_BLUET)
                    .setId(key("infected_azure_bluet"))));
    /**
     * The potted flowers are registered without items. Each pot wraps the block that its flower's
     * supplier returns, so the flower must be registered first; the flower suppliers are declared
     * just above for that reason.
     */
    public static final ParasiticRegistrySupplier<Block> POTTED_INFECTED_POPPY_SUPPLIER = registerBlockNoItem("potted_infected_poppy",
            () -> POTTED_INFECTED_POPPY = new FlowerPotBlock(INFECTED_POPPY_SUPPLIER.get(), BlockBehaviour.Properties.ofFullCopy(Blocks.FLOWER_POT)
                    .setId(key("potted_infected_poppy"))));
    public static final ParasiticRegistrySupplier<Block> POTTED_INFECTED_DANDELION_SUPPLIER = registerBlockNoItem("potted_infected_dandelion",
            () -> POTTED_INFECTED_DANDELION = new FlowerPotBlock(INFECTED_DANDELION_SUPPLIER.get(), BlockBehaviour.Properties.ofFullCopy(Blocks.FLOWER_POT)
                    .setId(key("potted_infected_dandelion"))));
    public static final ParasiticRegistrySupplier<Block> POTTED_INFECTED_AZURE_BLUET_SUPPLIER = registerBlockNoItem("potted_infected_azure_bluet",
            () -> POTTED_INFECTED_AZURE_BLUET = new FlowerPotBlock(INFECTED_AZURE_BLUET_SUPPLIER.get(), BlockBehaviour.Properties.ofFullCopy(Blocks.FLOWER_POT)
                    .setId(key("potted_infected_azure_bluet"))));
    /**
     * RotatedPillarBlock gives logs and wood an axis, so they can be placed along any direction.
     * Only INFECTED_LOG overrides the map colour; the wood and the stripped variants keep the oak
     * colours they copy.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_LOG_SUPPLIER = registerSimpleBlock("infected_log",
            () -> INFECTED_LOG = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("infected_log"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_WOOD_SUPPLIER = registerSimpleBlock("infected_wood",
            () -> INFECTED_WOOD = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_WOOD)
                    .setId(key("infected_wood"))));
    public static final ParasiticRegistrySupplier<Block> STRIPPED_INFECTED_LOG_SUPPLIER = registerSimpleBlock("stripped_infected_log",
            () -> STRIPPED_INFECTED_LOG = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_OAK_LOG)
                    .setId(key("stripped_infected_log"))));
    public static final ParasiticRegistrySupplier<Block> STRIPPED_INFECTED_WOOD_SUPPLIER = registerSimpleBlock("stripped_infected_wood",
            () -> STRIPPED_INFECTED_WOOD = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_OAK_WOOD)
                    .setId(key("stripped_infected_wood"))));
    /**
     * Plain Block with oak plank properties. The infected set below copies each matching oak
     * block.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_PLANKS_SUPPLIER = registerSimpleBlock("infected_planks",
            () -> INFECTED_PLANKS = new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                    .setId(key("infected_planks"))));
    /**
     * The stairs take vanilla oak planks' default state as their base state, not INFECTED_PLANKS,
     * so this factory does not read any mod block.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_STAIRS_SUPPLIER = registerSimpleBlock("infected_stairs",
            () -> INFECTED_STAIRS = new InfectedStairsBlock(Blocks.OAK_PLANKS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS)
                    .setId(key("infected_stairs"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_SLAB_SUPPLIER = registerSimpleBlock("infected_slab",
            () -> INFECTED_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB)
                    .setId(key("infected_slab"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_FENCE_SUPPLIER = registerSimpleBlock("infected_fence",
            () -> INFECTED_FENCE = new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE)
                    .setId(key("infected_fence"))));
    /**
     * The fence gate receives InfectedWoodTypes.WOOD, while the door, trapdoor, button and
     * pressure plate receive InfectedWoodTypes.BLOCK_SET. The void chorus set below repeats this
     * split with VOID_WOOD and VOID_BLOCK_SET.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_FENCE_GATE_SUPPLIER = registerSimpleBlock("infected_fence_gate",
            () -> INFECTED_FENCE_GATE = new FenceGateBlock(InfectedWoodTypes.WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE)
                    .setId(key("infected_fence_gate"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_DOOR_SUPPLIER = registerSimpleBlock("infected_door",
            () -> INFECTED_DOOR = new InfectedDoorBlock(InfectedWoodTypes.BLOCK_SET, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR)
                    .setId(key("infected_door"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_TRAPDOOR_SUPPLIER = registerSimpleBlock("infected_trapdoor",
            () -> INFECTED_TRAPDOOR = new InfectedTrapDoorBlock(InfectedWoodTypes.BLOCK_SET, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR)
                    .setId(key("infected_trapdoor"))));
    /**
     * The integer 30 is passed as is to InfectedButtonBlock. The void chorus button passes the
     * same value.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_BUTTON_SUPPLIER = registerSimpleBlock("infected_button",
            () -> INFECTED_BUTTON = new InfectedButtonBlock(InfectedWoodTypes.BLOCK_SET, 30, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_BUTTON)
                    .setId(key("infected_button"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_PRESSURE_PLATE_SUPPLIER = registerSimpleBlock("infected_pressure_plate",
            () -> INFECTED_PRESSURE_PLATE = new InfectedPressurePlateBlock(InfectedWoodTypes.BLOCK_SET, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PRESSURE_PLATE)
                    .setId(key("infected_pressure_plate"))));
    /**
     * Registered without an item and declared before the standing sign. The sign's item factory
     * reads the INFECTED_WALL_SIGN field directly rather than through a supplier, so this block's
     * factory must have run before that item is built.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_WALL_SIGN_SUPPLIER = registerBlockNoItem("infected_wall_sign",
            () -> INFECTED_WALL_SIGN = new InfectedWallSignBlock(InfectedWoodTypes.WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_WALL_SIGN)
                    .setId(key("infected_wall_sign"))));
    /**
     * SignItem takes both the standing block and the wall block, and stacksTo(16) caps the stack
     * size at 16. The wall variant comes from the static field, which is null if its factory has
     * not yet run.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_SIGN_SUPPLIER = registerBlock("infected_sign",
            () -> INFECTED_SIGN = new InfectedSignBlock(InfectedWoodTypes.WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SIGN)
                    .setId(key("infected_sign"))),
            block -> new SignItem(block, INFECTED_WALL_SIGN,
                    new Item.Properties().setId(itemKey("infected_sign")).stacksTo(16)));
    /**
     * Same ordering rule as the plain signs: the hanging-sign item reads
     * INFECTED_WALL_HANGING_SIGN directly, so the wall variant is declared first.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_WALL_HANGING_SIGN_SUPPLIER = registerBlockNoItem("infected_wall_hanging_sign",
            () -> INFECTED_WALL_HANGING_SIGN = new InfectedWallHangingSignBlock(InfectedWoodTypes.WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_WALL_HANGING_SIGN)
                    .setId(key("infected_wall_hanging_sign"))));
    public static final ParasiticRegistrySupplier<Block> INFECTED_HANGING_SIGN_SUPPLIER = registerBlock("infected_hanging_sign",
            () -> INFECTED_HANGING_SIGN = new InfectedHangingSignBlock(InfectedWoodTypes.WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_HANGING_SIGN)
                    .setId(key("infected_hanging_sign"))),
            block -> new HangingSignItem(block, INFECTED_WALL_HANGING_SIGN,
                    new Item.Properties().setId(itemKey("infected_hanging_sign")).stacksTo(16)));
    /**
     * Copies the oak sapling's properties. Any infected growth behaviour comes from
     * InfectedSaplingBlock itself.
     */
    public static final ParasiticRegistrySupplier<Block> INFECTED_SAPLING_SUPPLIER = registerSimpleBlock("infected_sapling",
            () -> INFECTED_SAPLING = new InfectedSaplingBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SAPLING)
                    .setId(key("infected_sapling"))));
    /**
     * The vine head gets a custom WeepingHoneycombVineItem, while its plant segment below is
     * registered without an item. Both emit a constant light of 15 whatever their state.
     */
    public static final ParasiticRegistrySupplier<Block> WEEPING_HONEYCOMB_VINE_SUPPLIER = registerBlock("weeping_honeycomb_vine",
            () -> WEEPING_HONEYCOMB_VINE = new WeepingHoneycombVineBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WEEPING_VINES)
                    .setId(key("weeping_honeycomb_vine"))
                    .lightLevel(state -> 15)),
            block -> new WeepingHoneycombVineItem(block, new Item.Properties().setId(itemKey("weeping_honeycomb_vine"))));
    /**
     * The body segment of the vine, copying weeping vines plant properties, registered without an
     * item.
     */
    public static final ParasiticRegistrySupplier<Block> WEEPING_HONEYCOMB_VINE_PLANT_SUPPLIER = registerBlockNoItem("weeping_honeycomb_vine_plant",
            () -> WEEPING_HONEYCOMB_VINE_PLANT = new WeepingHoneycombVinePlantBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WEEPING_VINES_PLANT)
                    .setId(key("weeping_honeycomb_vine_plant"))
                    .lightLevel(state -> 15)));
    /**
     * The void end blocks copy vanilla moss, moss carpet, dirt and coarse dirt, each recoloured
     * purple. Only the moss block has its own class; the rest are plain Block or CarpetBlock.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_END_MOSS_SUPPLIER = registerSimpleBlock("void_end_moss",
            () -> VOID_END_MOSS = new VoidEndMossBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MOSS_BLOCK)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_end_moss"))));
    public static final ParasiticRegistrySupplier<Block> VOID_END_MOSS_CARPET_SUPPLIER = registerSimpleBlock("void_end_moss_carpet",
            () -> VOID_END_MOSS_CARPET = new CarpetBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MOSS_CARPET)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_end_moss_carpet"))));
    public static final ParasiticRegistrySupplier<Block> VOID_END_SOIL_SUPPLIER = registerSimpleBlock("void_end_soil",
            () -> VOID_END_SOIL = new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_end_soil"))));
    public static final ParasiticRegistrySupplier<Block> VOID_END_PACKED_SUPPLIER = registerSimpleBlock("void_end_packed",
            () -> VOID_END_PACKED = new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.COARSE_DIRT)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_end_packed"))));
    /**
     * VoidSproutsBlock is shared by the sprouts, grass, fern, roots and fallen fruit. Each copies
     * a different vanilla plant, so shape, sound and breaking come from that template while
     * behaviour comes from the shared class.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_SPROUTS_SUPPLIER = registerSimpleBlock("void_sprouts",
            () -> VOID_SPROUTS = new VoidSproutsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.NETHER_SPROUTS)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_sprouts"))));
    public static final ParasiticRegistrySupplier<Block> VOID_GRASS_SUPPLIER = registerSimpleBlock("void_grass",
            () -> VOID_GRASS = new VoidSproutsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SHORT_GRASS)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_grass"))));
    public static final ParasiticRegistrySupplier<Block> VOID_FERN_SUPPLIER = registerSimpleBlock("void_fern",
            () -> VOID_FERN = new VoidSproutsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.FERN)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_fern"))));
    public static final ParasiticRegistrySupplier<Block> VOID_ROOTS_SUPPLIER = registerSimpleBlock("void_roots",
            () -> VOID_ROOTS = new VoidSproutsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_ROOTS)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_roots"))));
    /**
     * Uses tall grass properties with a purple map colour and its own VoidChorusGrowthBlock class.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_GROWTH_SUPPLIER = registerSimpleBlock("void_chorus_growth",
            () -> VOID_CHORUS_GROWTH = new VoidChorusGrowthBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TALL_GRASS)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_growth"))));
    /**
     * offsetType(XZ) shifts the model by a random horizontal amount per position, so neighbouring
     * fruit do not line up on the block grid.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_FALLEN_FRUIT_SUPPLIER = registerSimpleBlock("void_fallen_fruit",
            () -> VOID_FALLEN_FRUIT = new VoidSproutsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ALLIUM)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .offsetType(net.minecraft.world.level.block.state.BlockBehaviour.OffsetType.XZ)
                    .setId(key("void_fallen_fruit"))));
    /**
     * The head of the hanging comb gives light 8 and its item-less plant segment gives 7, both
     * constant across states.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_HANGING_COMB_SUPPLIER = registerSimpleBlock("void_hanging_comb",
            () -> VOID_HANGING_COMB = new VoidHangingCombBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WEEPING_VINES)
                    .setId(key("void_hanging_comb"))
                    .lightLevel(state -> 8)));
    public static final ParasiticRegistrySupplier<Block> VOID_HANGING_COMB_PLANT_SUPPLIER = registerBlockNoItem("void_hanging_comb_plant",
            () -> VOID_HANGING_COMB_PLANT = new VoidHangingCombPlantBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WEEPING_VINES_PLANT)
                    .setId(key("void_hanging_comb_plant"))
                    .lightLevel(state -> 7)));
    /**
     * Copies the oak sapling, unlike the warped-based wood set that follows.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_SAPLING_SUPPLIER = registerSimpleBlock("void_chorus_sapling",
            () -> VOID_CHORUS_SAPLING = new VoidChorusSaplingBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SAPLING)
                    .setId(key("void_chorus_sapling"))));
    /**
     * The void chorus wood set copies warped stem, hyphae, planks and their derived blocks,
     * overriding each map colour with purple after the copy.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_STEM_SUPPLIER = registerSimpleBlock("void_chorus_stem",
            () -> VOID_CHORUS_STEM = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_STEM)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_stem"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_WOOD_SUPPLIER = registerSimpleBlock("void_chorus_wood",
            () -> VOID_CHORUS_WOOD = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_HYPHAE)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_wood"))));
    public static final ParasiticRegistrySupplier<Block> STRIPPED_VOID_CHORUS_STEM_SUPPLIER = registerSimpleBlock("stripped_void_chorus_stem",
            () -> STRIPPED_VOID_CHORUS_STEM = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_WARPED_STEM)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("stripped_void_chorus_stem"))));
    public static final ParasiticRegistrySupplier<Block> STRIPPED_VOID_CHORUS_WOOD_SUPPLIER = registerSimpleBlock("stripped_void_chorus_wood",
            () -> STRIPPED_VOID_CHORUS_WOOD = new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_WARPED_HYPHAE)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("stripped_void_chorus_wood"))));
    /**
     * Built on oak leaves, not a warped block, with the same float argument as the infected oak
     * leaves.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_LEAVES_SUPPLIER = registerSimpleBlock("void_chorus_leaves",
            () -> VOID_CHORUS_LEAVES = new VoidChorusLeavesBlock(0.01f, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_leaves"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_PLANKS_SUPPLIER = registerSimpleBlock("void_chorus_planks",
            () -> VOID_CHORUS_PLANKS = new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_PLANKS)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_planks"))));
    /**
     * Like the infected stairs, the base state is a vanilla block's default state, here warped
     * planks.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_STAIRS_SUPPLIER = registerSimpleBlock("void_chorus_stairs",
            () -> VOID_CHORUS_STAIRS = new InfectedStairsBlock(Blocks.WARPED_PLANKS.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_STAIRS)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_stairs"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_SLAB_SUPPLIER = registerSimpleBlock("void_chorus_slab",
            () -> VOID_CHORUS_SLAB = new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_SLAB)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_slab"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_FENCE_SUPPLIER = registerSimpleBlock("void_chorus_fence",
            () -> VOID_CHORUS_FENCE = new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_FENCE)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_fence"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_FENCE_GATE_SUPPLIER = registerSimpleBlock("void_chorus_fence_gate",
            () -> VOID_CHORUS_FENCE_GATE = new FenceGateBlock(InfectedWoodTypes.VOID_WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_FENCE_GATE)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_fence_gate"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_DOOR_SUPPLIER = registerSimpleBlock("void_chorus_door",
            () -> VOID_CHORUS_DOOR = new InfectedDoorBlock(InfectedWoodTypes.VOID_BLOCK_SET, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_DOOR)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_door"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_TRAPDOOR_SUPPLIER = registerSimpleBlock("void_chorus_trapdoor",
            () -> VOID_CHORUS_TRAPDOOR = new InfectedTrapDoorBlock(InfectedWoodTypes.VOID_BLOCK_SET, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_TRAPDOOR)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_trapdoor"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_BUTTON_SUPPLIER = registerSimpleBlock("void_chorus_button",
            () -> VOID_CHORUS_BUTTON = new InfectedButtonBlock(InfectedWoodTypes.VOID_BLOCK_SET, 30, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_BUTTON)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_button"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_PRESSURE_PLATE_SUPPLIER = registerSimpleBlock("void_chorus_pressure_plate",
            () -> VOID_CHORUS_PRESSURE_PLATE = new InfectedPressurePlateBlock(InfectedWoodTypes.VOID_BLOCK_SET, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_PRESSURE_PLATE)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_pressure_plate"))));
    /**
     * Same rule as the infected signs: the wall sign must be built before the void chorus sign's
     * item, which reads VOID_CHORUS_WALL_SIGN directly.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_WALL_SIGN_SUPPLIER = registerBlockNoItem("void_chorus_wall_sign",
            () -> VOID_CHORUS_WALL_SIGN = new InfectedWallSignBlock(InfectedWoodTypes.VOID_WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_WALL_SIGN)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_wall_sign"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_SIGN_SUPPLIER = registerBlock("void_chorus_sign",
            () -> VOID_CHORUS_SIGN = new InfectedSignBlock(InfectedWoodTypes.VOID_WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_SIGN)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_sign"))),
            block -> new SignItem(block, VOID_CHORUS_WALL_SIGN,
                    new Item.Properties().setId(itemKey("void_chorus_sign")).stacksTo(16)));
    /**
     * Declared before the hanging sign, whose item reads VOID_CHORUS_WALL_HANGING_SIGN directly.
     */
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_WALL_HANGING_SIGN_SUPPLIER = registerBlockNoItem("void_chorus_wall_hanging_sign",
            () -> VOID_CHORUS_WALL_HANGING_SIGN = new InfectedWallHangingSignBlock(InfectedWoodTypes.VOID_WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_WALL_HANGING_SIGN)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_wall_hanging_sign"))));
    public static final ParasiticRegistrySupplier<Block> VOID_CHORUS_HANGING_SIGN_SUPPLIER = registerBlock("void_chorus_hanging_sign",
            () -> VOID_CHORUS_HANGING_SIGN = new InfectedHangingSignBlock(InfectedWoodTypes.VOID_WOOD, BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_HANGING_SIGN)
                    .mapColor(net.minecraft.world.level.material.MapColor.COLOR_PURPLE)
                    .setId(key("void_chorus_hanging_sign"))),
            block -> new HangingSignItem(block, VOID_CHORUS_WALL_HANGING_SIGN,
                    new Item.Properties().setId(itemKey("void_chorus_hanging_sign")).stacksTo(16)));
    /**
     * Lit candles give light 8 and unlit ones give 0. There is no hasProperty guard like the hive
     * sensor's, so every state must carry LIT, or getValue throws. instrument(HAT) sets the sound
     * a note block plays when placed on top of this block.
     */
    public static final ParasiticRegistrySupplier<Block> BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("bee_repellent_candle",
            () -> BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CANDLE)
                    .setId(key("bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    /**
     * The fifteen dyed repellent candles repeat the undyed one's settings, each copying the
     * matching vanilla dyed candle. There is no white variant: the map below sends the white
     * vanilla candle to the undyed repellent candle.
     */
    public static final ParasiticRegistrySupplier<Block> ORANGE_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("orange_bee_repellent_candle",
            () -> ORANGE_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.orange())
                    .setId(key("orange_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> MAGENTA_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("magenta_bee_repellent_candle",
            () -> MAGENTA_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.magenta())
                    .setId(key("magenta_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> LIGHT_BLUE_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("light_blue_bee_repellent_candle",
            () -> LIGHT_BLUE_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.lightBlue())
                    .setId(key("light_blue_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> YELLOW_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("yellow_bee_repellent_candle",
            () -> YELLOW_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.yellow())
                    .setId(key("yellow_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> LIME_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("lime_bee_repellent_candle",
            () -> LIME_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.lime())
                    .setId(key("lime_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> PINK_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("pink_bee_repellent_candle",
            () -> PINK_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.pink())
                    .setId(key("pink_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> GRAY_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("gray_bee_repellent_candle",
            () -> GRAY_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.gray())
                    .setId(key("gray_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> LIGHT_GRAY_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("light_gray_bee_repellent_candle",
            () -> LIGHT_GRAY_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.lightGray())
                    .setId(key("light_gray_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> CYAN_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("cyan_bee_repellent_candle",
            () -> CYAN_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.cyan())
                    .setId(key("cyan_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> PURPLE_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("purple_bee_repellent_candle",
            () -> PURPLE_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.purple())
                    .setId(key("purple_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> BLUE_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("blue_bee_repellent_candle",
            () -> BLUE_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.blue())
                    .setId(key("blue_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> BROWN_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("brown_bee_repellent_candle",
            () -> BROWN_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.brown())
                    .setId(key("brown_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> GREEN_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("green_bee_repellent_candle",
            () -> GREEN_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.green())
                    .setId(key("green_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> RED_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("red_bee_repellent_candle",
            () -> RED_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.red())
                    .setId(key("red_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));
    public static final ParasiticRegistrySupplier<Block> BLACK_BEE_REPELLENT_CANDLE_SUPPLIER = registerSimpleBlock("black_bee_repellent_candle",
            () -> BLACK_BEE_REPELLENT_CANDLE = new BeeRepellentCandleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DYED_CANDLE.black())
                    .setId(key("black_bee_repellent_candle"))
                    .lightLevel(state -> state.getValue(BeeRepellentCandleBlock.LIT) ? 8 : 0)
                    .instrument(NoteBlockInstrument.HAT)));

    /**
     * The sixteen candle suppliers in a fixed order, which getRepellentCandles keeps. List.of
     * rejects null elements, so this declaration must stay below every candle supplier; moved
     * above them, it would see nulls and fail during class initialisation.
     */
    private static final List<ParasiticRegistrySupplier<Block>> REPELLENT_CANDLE_SUPPLIERS = List.of(
            BEE_REPELLENT_CANDLE_SUPPLIER,
            ORANGE_BEE_REPELLENT_CANDLE_SUPPLIER,
            MAGENTA_BEE_REPELLENT_CANDLE_SUPPLIER,
            LIGHT_BLUE_BEE_REPELLENT_CANDLE_SUPPLIER,
            YELLOW_BEE_REPELLENT_CANDLE_SUPPLIER,
            LIME_BEE_REPELLENT_CANDLE_SUPPLIER,
            PINK_BEE_REPELLENT_CANDLE_SUPPLIER,
            GRAY_BEE_REPELLENT_CANDLE_SUPPLIER,
            LIGHT_GRAY_BEE_REPELLENT_CANDLE_SUPPLIER,
            CYAN_BEE_REPELLENT_CANDLE_SUPPLIER,
            PURPLE_BEE_REPELLENT_CANDLE_SUPPLIER,
            BLUE_BEE_REPELLENT_CANDLE_SUPPLIER,
            BROWN_BEE_REPELLENT_CANDLE_SUPPLIER,
            GREEN_BEE_REPELLENT_CANDLE_SUPPLIER,
            RED_BEE_REPELLENT_CANDLE_SUPPLIER,
            BLACK_BEE_REPELLENT_CANDLE_SUPPLIER);
    /**
     * Must also follow the candle suppliers, because createVanillaToRepellentMap reads those
     * static fields and Map.copyOf throws NullPointerException on a null value.
     */
    private static final Map<Block, ParasiticRegistrySupplier<Block>> VANILLA_TO_REPELLENT = createVanillaToRepellentMap();
    /**
     * Each block entity factory calls get() on the block suppliers it covers, so a type can only
     * be built once those blocks are available. Registration names reuse the block names, but they
     * go into ModRegistries.BLOCK_ENTITY_TYPES, not the block registry.
     */
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> PARASITIC_HIVE_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("parasitic_hive",
            () -> PARASITIC_HIVE_ENTITY = createBlockEntityType(ParasiticHiveBlockEntity::new, Set.of(PARASITIC_HIVE_SUPPLIER.get())));
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> CRIMSON_HIVE_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("crimson_hive",
            () -> CRIMSON_HIVE_ENTITY = createBlockEntityType(CrimsonHiveBlockEntity::new, Set.of(CRIMSON_HIVE_SUPPLIER.get())));
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> WARPED_HIVE_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("warped_hive",
            () -> WARPED_HIVE_ENTITY = createBlockEntityType(WarpedHiveBlockEntity::new, Set.of(WARPED_HIVE_SUPPLIER.get())));
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> VOID_HIVE_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("void_hive",
            () -> VOID_HIVE_ENTITY = createBlockEntityType(VoidHiveBlockEntity::new, Set.of(VOID_HIVE_SUPPLIER.get())));
    /**
     * A single sign type serves four blocks: the infected and void chorus standing signs and their
     * wall variants. Set.of throws on null or duplicate elements, so each of the four suppliers
     * must return a distinct, non-null block.
     */
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> INFECTED_SIGN_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("infected_sign",
            () -> INFECTED_SIGN_ENTITY = createBlockEntityType(InfectedSignBlockEntity::new,
                    Set.of(INFECTED_SIGN_SUPPLIER.get(), INFECTED_WALL_SIGN_SUPPLIER.get(), VOID_CHORUS_SIGN_SUPPLIER.get(), VOID_CHORUS_WALL_SIGN_SUPPLIER.get())));
    /**
     * The hanging-sign counterpart, again shared by four blocks across both wood sets.
     */
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> INFECTED_HANGING_SIGN_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("infected_hanging_sign",
            () -> INFECTED_HANGING_SIGN_ENTITY = createBlockEntityType(InfectedHangingSignBlockEntity::new,
                    Set.of(INFECTED_HANGING_SIGN_SUPPLIER.get(), INFECTED_WALL_HANGING_SIGN_SUPPLIER.get(), VOID_CHORUS_HANGING_SIGN_SUPPLIER.get(), VOID_CHORUS_WALL_HANGING_SIGN_SUPPLIER.get())));
    /**
     * All sixteen repellent candles share one block entity type. Its block set lists the same
     * suppliers as REPELLENT_CANDLE_SUPPLIERS, so adding a candle means updating both places, and
     * the map too.
     */
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> BEE_REPELLENT_CANDLE_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("bee_repellent_candle",
            () -> BEE_REPELLENT_CANDLE_ENTITY = createBlockEntityType(BeeRepellentCandleBlockEntity::new, Set.of(
                    BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    ORANGE_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    MAGENTA_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    LIGHT_BLUE_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    YELLOW_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    LIME_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    PINK_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    GRAY_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    LIGHT_GRAY_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    CYAN_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    PURPLE_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    BLUE_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    BROWN_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    GREEN_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    RED_BEE_REPELLENT_CANDLE_SUPPLIER.get(),
                    BLACK_BEE_REPELLENT_CANDLE_SUPPLIER.get())));
    /**
     * Bound only to the hive throne.
     */
    public static final ParasiticRegistrySupplier<BlockEntityType<?>> HIVE_THRONE_ENTITY_SUPPLIER = ModRegistries.BLOCK_ENTITY_TYPES.register("hive_throne",
            () -> HIVE_THRONE_ENTITY = createBlockEntityType(HiveThroneBlockEntity::new, Set.of(HIVE_THRONE_SUPPLIER.get())));

    /**
     * Matches constructor references such as ParasiticHiveBlockEntity::new that take a position
     * and a state. createBlockEntityType adapts it to the interface BlockEntityType expects.
     */
    @FunctionalInterface
    private interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    // BlockEntityType's constructor and supplier interface are not public, so both are reached via reflection and a proxy.
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> BlockEntityType<T> createBlockEntityType(BlockEntityFactory<? extends T> factory, Set<Block> blocks) {
        // Every reflective failure lands in the single catch below: a missing class, a missing
        // constructor, an access error or an exception thrown by the constructor.
        try {
            // The '$' names the nested interface by its binary name, which is the form
            // Class.forName needs for nested types.
            Class<?> supplierClass = Class.forName("net.minecraft.world.level.block.entity.BlockEntityType$BlockEntitySupplier");
            // The proxy's handler sends every call it receives to factory.create, treating the
            // first argument as the position and the second as the state.
            Object supplier = Proxy.newProxyInstance(
                    supplierClass.getClassLoader(),
                    new Class[]{supplierClass},
                    (proxy, method, args) -> factory.create((BlockPos) args[0], (BlockState) args[1]));
            // getDeclaredConstructor needs the exact parameter types. If BlockEntityType has no
            // constructor taking this interface and a Set, NoSuchMethodException is thrown and
            // then wrapped below.
            Constructor<?> ctor = BlockEntityType.class.getDeclaredConstructor(supplierClass, Set.class);
            ctor.setAccessible(true);
            // The blocks set is passed through unchanged, so it decides which blocks the new type
            // is bound to. The cast to BlockEntityType<T> is unchecked, which the annotation above
            // allows.
            return (BlockEntityType<T>) ctor.newInstance(supplier, blocks);
        } catch (Exception e) {
            // Wraps the checked reflection exception in an unchecked one that keeps the cause, so
            // the lambdas that call this method need no throws clause.
            throw new RuntimeException("Failed to create BlockEntityType reflectively", e);
        }
    }

    /**
     * Registers the block and then an item under the same name. The item factory gets its block
     * through blockSupplier.get(), so the item wraps the registered block, not a separately built
     * one. Only the block supplier is returned; the item's registration result is not kept.
     */
    private static ParasiticRegistrySupplier<Block> registerBlock(String name, Supplier<Block> blockFactory, Function<Block, Item> itemFactory) {
        // The method reference adapts the Supplier to whatever functional type BLOCKS.register
        // accepts. The factory itself runs only when that registry invokes it.
        ParasiticRegistrySupplier<Block> blockSupplier = ModRegistries.BLOCKS.register(name, blockFactory::get);
        ModRegistries.ITEMS.register(name, () -> itemFactory.apply(blockSupplier.get()));
        return blockSupplier;
    }

    /**
     * The usual case: a plain BlockItem whose id comes from itemKey(name), so block and item ids
     * cannot drift apart.
     */
    private static ParasiticRegistrySupplier<Block> registerSimpleBlock(String name, Supplier<Block> blockFactory) {
        return registerBlock(name, blockFactory, block -> new BlockItem(block, new Item.Properties().setId(itemKey(name))));
    }

    /**
     * For blocks with no item of their own: wall signs, flower pots, vine and comb plant segments,
     * and the fluid block.
     */
    private static ParasiticRegistrySupplier<Block> registerBlockNoItem(String name, Supplier<Block> blockFactory) {
        return ModRegistries.BLOCKS.register(name, blockFactory::get);
    }

    /**
     * The keys are vanilla blocks, read when the class initialises, and the values are the
     * repellent suppliers that are resolved later. There are seventeen entries but only sixteen
     * distinct suppliers, because two vanilla candles share one target.
     */
    private static Map<Block, ParasiticRegistrySupplier<Block>> createVanillaToRepellentMap() {
        Map<Block, ParasiticRegistrySupplier<Block>> map = new LinkedHashMap<>();
        map.put(Blocks.CANDLE, BEE_REPELLENT_CANDLE_SUPPLIER);
        // The white dyed candle maps to the undyed repellent candle, just like the plain candle
        // above, since there is no white repellent variant.
        map.put(Blocks.DYED_CANDLE.white(), BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.orange(), ORANGE_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.magenta(), MAGENTA_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.lightBlue(), LIGHT_BLUE_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.yellow(), YELLOW_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.lime(), LIME_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.pink(), PINK_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.gray(), GRAY_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.lightGray(), LIGHT_GRAY_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.cyan(), CYAN_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.purple(), PURPLE_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.blue(), BLUE_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.brown(), BROWN_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.green(), GREEN_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.red(), RED_BEE_REPELLENT_CANDLE_SUPPLIER);
        map.put(Blocks.DYED_CANDLE.black(), BLACK_BEE_REPELLENT_CANDLE_SUPPLIER);
        // Map.copyOf makes the result unmodifiable, and its iteration order is not defined, so the
        // insertion order of the LinkedHashMap is not kept. The map is only used for lookups. A
        // duplicate key would simply have overwritten the earlier put in the LinkedHashMap before
        // the copy.
        return Map.copyOf(map);
    }

    /**
     * Converts a vanilla candle into its repellent counterpart. For example,
     * Blocks.DYED_CANDLE.red() gives the block from RED_BEE_REPELLENT_CANDLE_SUPPLIER.
     */
    public static Block getRepellentCandleForVanilla(Block block) {
        ParasiticRegistrySupplier<Block> supplier = VANILLA_TO_REPELLENT.get(block);
        // Any block that is not a mapped vanilla candle, including a repellent candle itself,
        // gives null. The supplier is resolved only on a hit.
        return supplier == null ? null : supplier.get();
    }

    /**
     * Returns a fresh, modifiable list of sixteen blocks in REPELLENT_CANDLE_SUPPLIERS order,
     * starting with the undyed candle. The list is built anew on every call, so callers may change
     * it without affecting later calls.
     */
    public static List<Block> getRepellentCandles() {
        List<Block> candles = new ArrayList<>(REPELLENT_CANDLE_SUPPLIERS.size());
        for (ParasiticRegistrySupplier<Block> supplier : REPELLENT_CANDLE_SUPPLIERS) {
            candles.add(supplier.get());
        }
        return candles;
    }

    /**
     * A state counts if its block carries the INFECTED_HONEYCOMB_BLOCKS tag or is one of the four
     * honeycomb fields, so the four still match when the tag does not list them. A null state
     * returns false.
     */
    public static boolean isInfectedHoneycombBlock(BlockState state) {
        if (state == null) return false;
        // The tag is checked first. Any block tagged through data counts as well, not only the
        // blocks registered in this class.
        if (state.is(ModBlockTags.INFECTED_HONEYCOMB_BLOCKS)) return true;
        return state.is(INFECTED_HONEYCOMB_BLOCK)
                || state.is(CRIMSON_HONEYCOMB_BLOCK)
                || state.is(WARPED_HONEYCOMB_BLOCK)
                || state.is(VOID_HONEYCOMB_BLOCK);
    }

    /**
     * Turns a variant string into its honeycomb block. "crimson", "warped" and "void" select their
     * blocks. The match is exact and case-sensitive, so "Crimson", an unknown name or null all
     * fall back to INFECTED_HONEYCOMB_BLOCK. The result is the raw static field.
     */
    public static Block honeycombBlockForVariant(String variant) {
        if (variant == null) return INFECTED_HONEYCOMB_BLOCK;
        return switch (variant) {
            case "crimson" -> CRIMSON_HONEYCOMB_BLOCK;
            case "warped" -> WARPED_HONEYCOMB_BLOCK;
            case "void" -> VOID_HONEYCOMB_BLOCK;
            default -> INFECTED_HONEYCOMB_BLOCK;
        };
    }

    /**
     * Same structure as isInfectedHoneycombBlock: null gives false, and otherwise the
     * INFECTED_HONEY_BLOCKS tag or any of the four honey block fields gives true.
     */
    public static boolean isInfectedHoneyBlock(BlockState state) {
        if (state == null) return false;
        if (state.is(ModBlockTags.INFECTED_HONEY_BLOCKS)) return true;
        return state.is(INFECTED_HONEY_BLOCK)
                || state.is(CRIMSON_HONEY_BLOCK)
                || state.is(WARPED_HONEY_BLOCK)
                || state.is(VOID_HONEY_BLOCK);
    }

    /**
     * Uses the same variant names and the same fallback rule as honeycombBlockForVariant. For
     * example, "void" gives VOID_HONEY_BLOCK, and "nether" or null gives INFECTED_HONEY_BLOCK.
     */
    public static Block honeyBlockForVariant(String variant) {
        if (variant == null) return INFECTED_HONEY_BLOCK;
        return switch (variant) {
            case "crimson" -> CRIMSON_HONEY_BLOCK;
            case "warped" -> WARPED_HONEY_BLOCK;
            case "void" -> VOID_HONEY_BLOCK;
            default -> INFECTED_HONEY_BLOCK;
        };
    }

    /**
     * The body only logs. The first call to this static method runs ModBlocks' static
     * initialisation, if nothing has run it yet, and that initialisation makes every registration
     * call above in declaration order.
     */
    public static void register() {
        TelmeZaMod.LOGGER.info("Registered Parasitic Bees blocks");
    }
}
