// Stand-in for Minecraft's Blocks: the vanilla blocks this mod uses, registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers a small part of the vanilla block list, each under a minecraft id. Unlike the game,
 * many entries use plain Block or a simplified base class where the game has a dedicated subclass,
 * such as AirBlock, TorchBlock, LecternBlock, ComparatorBlock or ChorusPlantBlock, so those blocks
 * lack that class's states and behaviour here.
 */
public class Blocks {
    public static final Block AIR = register("air", Block::new, air());
    public static final Block CAVE_AIR = register("cave_air", Block::new, air());
    public static final Block STONE = register("stone", Block::new, full());
    public static final Block ANDESITE = register("andesite", Block::new, full());
    public static final Block GRANITE = register("granite", Block::new, full());
    public static final Block DIORITE = register("diorite", Block::new, full());
    public static final Block POLISHED_ANDESITE = register("polished_andesite", Block::new, full());
    public static final Block COBBLESTONE = register("cobblestone", Block::new, full());
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", Block::new, full());
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", Block::new, full());
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", Block::new, full());
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", Block::new, full());
    public static final Block IRON_ORE = register("iron_ore", Block::new, full());
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", Block::new, full());
    public static final Block BLACKSTONE = register("blackstone", Block::new, full());
    public static final Block NETHERRACK = register("netherrack", Block::new, full());
    public static final Block NETHER_BRICKS = register("nether_bricks", Block::new, full());
    public static final Block END_STONE = register("end_stone", Block::new, full());
    public static final Block END_STONE_BRICKS = register("end_stone_bricks", Block::new, full());
    public static final Block PURPUR_BLOCK = register("purpur_block", Block::new, full());
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new, full());
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", Block::new, full());
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", Block::new, full());
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", Block::new, full());
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", Block::new, full());
    public static final Block SMOOTH_STONE = register("smooth_stone", Block::new, full());
    public static final Block RAW_IRON_BLOCK = register("raw_iron_block", Block::new, full());
    public static final Block IRON_BLOCK = register("iron_block", Block::new, full());
    public static final Block DIAMOND_BLOCK = register("diamond_block", Block::new, full());
    public static final Block REDSTONE_BLOCK = register("redstone_block", Block::new, full());
    public static final Block CALCITE = register("calcite", Block::new, full());
    public static final Block TUFF = register("tuff", Block::new, full());
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", Block::new, full());
    public static final Block WARPED_NYLIUM = register("warped_nylium", Block::new, full());
    public static final Block DIRT = register("dirt", Block::new, soft());
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, soft());
    public static final Block ROOTED_DIRT = register("rooted_dirt", Block::new, soft());
    public static final Block MUD = register("mud", Block::new, soft());
    /**
     * Gravel and sand are plain Block here, so they never fall, while the game makes them falling
     * blocks.
     */
    public static final Block GRAVEL = register("gravel", Block::new, soft());
    public static final Block SAND = register("sand", Block::new, soft());
    public static final Block RED_SAND = register("red_sand", Block::new, soft());
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", Block::new, soft());
    public static final Block WARPED_WART_BLOCK = register("warped_wart_block", Block::new, soft());
    public static final Block HONEYCOMB_BLOCK = register("honeycomb_block", Block::new, soft());
    public static final Block MOSS_BLOCK = register("moss_block", Block::new, soft());
    public static final Block PALE_MOSS_BLOCK = register("pale_moss_block", Block::new, soft());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, soft());
    /**
     * soft() sets no friction, so ice, packed ice and blue ice are not slippery here as they are
     * in the game; the game's IceBlock also melts, which this plain Block does not.
     */
    public static final Block ICE = register("ice", Block::new, soft());
    public static final Block PACKED_ICE = register("packed_ice", Block::new, soft());
    public static final Block BLUE_ICE = register("blue_ice", Block::new, soft());
    public static final Block FROSTED_ICE = register("frosted_ice", Block::new, soft());
    public static final Block DIRT_PATH = register("dirt_path", Block::new, partial());
    /**
     * Plain Block here; the game's MagmaBlock also hurts entities standing on it.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, soft().lightLevel(state -> 3));
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new, soft().lightLevel(state -> 15));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", Block::new, hard().lightLevel(state -> 10));
    public static final Block OBSIDIAN = register("obsidian", Block::new, hard());
    public static final Block BEDROCK = register("bedrock", Block::new, bedrock());
    public static final Block BOOKSHELF = register("bookshelf", Block::new, wood());
    public static final Block CRAFTING_TABLE = register("crafting_table", Block::new, wood());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, wood());
    public static final Block WARPED_PLANKS = register("warped_planks", Block::new, wood());
    public static final Block GRASS_BLOCK = register("grass_block", SnowyBlock::new, soft().randomTicks());
    public static final Block PODZOL = register("podzol", SnowyBlock::new, soft().randomTicks());
    public static final Block MYCELIUM = register("mycelium", SnowyBlock::new, soft().randomTicks());
    public static final Block FARMLAND = register("farmland", FarmlandBlock::new, soft().randomTicks());
    public static final Block DEEPSLATE = register("deepslate", RotatedPillarBlock::new, full());
    public static final Block PURPUR_PILLAR = register("purpur_pillar", RotatedPillarBlock::new, full());
    public static final Block HAY_BLOCK = register("hay_block", RotatedPillarBlock::new, soft());
    public static final Block PEARLESCENT_FROGLIGHT = register("pearlescent_froglight", RotatedPillarBlock::new, soft().lightLevel(state -> 15));
    public static final Block OAK_LOG = register("oak_log", RotatedPillarBlock::new, wood());
    public static final Block OAK_WOOD = register("oak_wood", RotatedPillarBlock::new, wood());
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", RotatedPillarBlock::new, wood());
    public static final Block STRIPPED_OAK_WOOD = register("stripped_oak_wood", RotatedPillarBlock::new, wood());
    public static final Block CRIMSON_STEM = register("crimson_stem", RotatedPillarBlock::new, wood());
    public static final Block CRIMSON_HYPHAE = register("crimson_hyphae", RotatedPillarBlock::new, wood());
    public static final Block WARPED_STEM = register("warped_stem", RotatedPillarBlock::new, wood());
    public static final Block WARPED_HYPHAE = register("warped_hyphae", RotatedPillarBlock::new, wood());
    public static final Block STRIPPED_WARPED_STEM = register("stripped_warped_stem", RotatedPillarBlock::new, wood());
    public static final Block STRIPPED_WARPED_HYPHAE = register("stripped_warped_hyphae", RotatedPillarBlock::new, wood());
    public static final Block ALLIUM = register("allium", p -> new FlowerBlock(MobEffects.FIRE_RESISTANCE, 5.0F, p), plant());
    /**
     * A null effect stands where the game gives each flower a suspicious stew effect, for example
     * saturation for the dandelion and night vision for the poppy.
     */
    public static final Block AZURE_BLUET = register("azure_bluet", p -> new FlowerBlock(null, 5.0F, p), plant());
    public static final Block BLUE_ORCHID = register("blue_orchid", p -> new FlowerBlock(null, 5.0F, p), plant());
    public static final Block CORNFLOWER = register("cornflower", p -> new FlowerBlock(null, 5.0F, p), plant());
    public static final Block DANDELION = register("dandelion", p -> new FlowerBlock(null, 5.0F, p), plant());
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", p -> new FlowerBlock(MobEffects.POISON, 5.0F, p), plant());
    public static final Block OXEYE_DAISY = register("oxeye_daisy", p -> new FlowerBlock(null, 5.0F, p), plant());
    public static final Block POPPY = register("poppy", p -> new FlowerBlock(null, 5.0F, p), plant());
    public static final Block RED_TULIP = register("red_tulip", p -> new FlowerBlock(MobEffects.WEAKNESS, 5.0F, p), plant());
    public static final Block WHITE_TULIP = register("white_tulip", p -> new FlowerBlock(MobEffects.WEAKNESS, 5.0F, p), plant());
    public static final Block PINK_PETALS = register("pink_petals", VegetationBlock::new, plant());
    public static final Block FIREFLY_BUSH = register("firefly_bush", VegetationBlock::new, plant());
    /**
     * Plain VegetationBlock here, where the game uses FungusBlock for the fungi, SeagrassBlock for
     * seagrass and RootsBlock for the nether roots.
     */
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", VegetationBlock::new, plant());
    public static final Block WARPED_FUNGUS = register("warped_fungus", VegetationBlock::new, plant());
    public static final Block SHORT_GRASS = register("short_grass", VegetationBlock::new, grass());
    public static final Block FERN = register("fern", VegetationBlock::new, grass());
    public static final Block SEAGRASS = register("seagrass", VegetationBlock::new, grass());
    public static final Block CRIMSON_ROOTS = register("crimson_roots", VegetationBlock::new, grass());
    public static final Block WARPED_ROOTS = register("warped_roots", VegetationBlock::new, grass());
    public static final Block NETHER_SPROUTS = register("nether_sprouts", VegetationBlock::new, grass());
    public static final Block PITCHER_PLANT = register("pitcher_plant", DoublePlantBlock::new, plant());
    public static final Block LILAC = register("lilac", DoublePlantBlock::new, plant());
    public static final Block PEONY = register("peony", DoublePlantBlock::new, plant());
    public static final Block ROSE_BUSH = register("rose_bush", DoublePlantBlock::new, plant());
    public static final Block SUNFLOWER = register("sunflower", DoublePlantBlock::new, plant());
    public static final Block TALL_GRASS = register("tall_grass", DoublePlantBlock::new, grass());
    public static final Block LARGE_FERN = register("large_fern", DoublePlantBlock::new, grass());
    public static final Block TALL_SEAGRASS = register("tall_seagrass", DoublePlantBlock::new, grass());
    /**
     * The game's GrowingPlantHeadBlock and GrowingPlantBodyBlock are abstract, and the real types
     * are KelpBlock, CaveVinesBlock, WeepingVinesBlock, TwistingVinesBlock and their body
     * counterparts; here the base classes are built directly.
     */
    public static final Block KELP = register("kelp", GrowingPlantHeadBlock::new, plant().randomTicks());
    public static final Block CAVE_VINES = register("cave_vines", GrowingPlantHeadBlock::new, plant().randomTicks());
    public static final Block WEEPING_VINES = register("weeping_vines", GrowingPlantHeadBlock::new, plant().randomTicks());
    public static final Block TWISTING_VINES = register("twisting_vines", GrowingPlantHeadBlock::new, plant().randomTicks());
    public static final Block KELP_PLANT = register("kelp_plant", GrowingPlantBodyBlock::new, plant());
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", GrowingPlantBodyBlock::new, plant());
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", GrowingPlantBodyBlock::new, plant());
    public static final Block VINE = register("vine", VineBlock::new, grass().randomTicks());
    public static final Block OAK_SAPLING = register("oak_sapling", p -> new SaplingBlock(TreeGrower.OAK, p), plant().randomTicks());
    /**
     * Takes only properties here, while the game's StemBlock is also given the fruit block,
     * attached stem and seed item it grows with.
     */
    public static final Block MELON_STEM = register("melon_stem", StemBlock::new, plant().randomTicks());
    public static final Block OAK_LEAVES = register("oak_leaves", p -> new LeavesBlock(0.01F, p), leaves());
    /**
     * Light is fixed at 6 here; the game's SeaPickleBlock gives light that grows with the pickle
     * count and is zero when out of water.
     */
    public static final Block SEA_PICKLE = register("sea_pickle", Block::new, partial().lightLevel(state -> 6));
    /**
     * plant() makes the cobweb break instantly with no extra behaviour, while the game's WebBlock
     * slows entities inside it and takes time to break.
     */
    public static final Block COBWEB = register("cobweb", Block::new, plant());
    /**
     * Plain Block with no collision here; the game's SnowLayerBlock has a layers property that
     * sets its shape.
     */
    public static final Block SNOW = register("snow", Block::new, grass());
    public static final Block HONEY_BLOCK = register("honey_block", HoneyBlock::new, partial());
    public static final Block BEEHIVE = register("beehive", BeehiveBlock::new, wood());
    public static final Block BEE_NEST = register("bee_nest", BeehiveBlock::new, wood());
    public static final Block BEACON = register("beacon", BeaconBlock::new, partial().lightLevel(state -> 15));
    public static final Block BARREL = register("barrel", BarrelBlock::new, wood());
    public static final Block CHEST = register("chest", ChestBlock::new, partial().ignitedByLava());
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new, partial().lightLevel(state -> state.getValue(CampfireBlock.LIT) ? 15 : 0));
    public static final Block CANDLE = register("candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION));
    public static final Block CAULDRON = register("cauldron", CauldronBlock::new, partial());
    public static final Block LECTERN = register("lectern", Block::new, partial());
    public static final Block COMPARATOR = register("comparator", Block::new, partial());
    public static final Block CHORUS_PLANT = register("chorus_plant", Block::new, partial());
    public static final Block CHORUS_FLOWER = register("chorus_flower", ChorusFlowerBlock::new, partial().randomTicks());
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", CarvedPumpkinBlock::new, soft());
    public static final Block FLOWER_POT = register("flower_pot", p -> new FlowerPotBlock(AIR, p), partial().instabreak());
    public static final Block POTTED_AZURE_BLUET = register("potted_azure_bluet", p -> new FlowerPotBlock(AZURE_BLUET, p), partial().instabreak());
    public static final Block POTTED_DANDELION = register("potted_dandelion", p -> new FlowerPotBlock(DANDELION, p), partial().instabreak());
    public static final Block POTTED_POPPY = register("potted_poppy", p -> new FlowerPotBlock(POPPY, p), partial().instabreak());
    public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new, partial());
    public static final Block NETHER_BRICK_FENCE = register("nether_brick_fence", FenceBlock::new, partial());
    public static final Block OAK_FENCE = register("oak_fence", FenceBlock::new, partial().ignitedByLava());
    public static final Block WARPED_FENCE = register("warped_fence", FenceBlock::new, partial().ignitedByLava());
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", p -> new FenceGateBlock(WoodType.OAK, p), partial());
    public static final Block CRIMSON_FENCE_GATE = register("crimson_fence_gate", p -> new FenceGateBlock(WoodType.CRIMSON, p), partial());
    public static final Block WARPED_FENCE_GATE = register("warped_fence_gate", p -> new FenceGateBlock(WoodType.WARPED, p), partial());
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", WallBlock::new, partial());
    public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", SlabBlock::new, partial());
    public static final Block END_STONE_BRICK_SLAB = register("end_stone_brick_slab", SlabBlock::new, partial());
    public static final Block OAK_SLAB = register("oak_slab", SlabBlock::new, partial());
    public static final Block PURPUR_SLAB = register("purpur_slab", SlabBlock::new, partial());
    public static final Block WARPED_SLAB = register("warped_slab", SlabBlock::new, partial());
    public static final Block COBBLESTONE_STAIRS = register("cobblestone_stairs", p -> new StairBlock(COBBLESTONE.defaultBlockState(), p), partial());
    public static final Block END_STONE_BRICK_STAIRS = register("end_stone_brick_stairs", p -> new StairBlock(END_STONE_BRICKS.defaultBlockState(), p), partial());
    public static final Block OAK_STAIRS = register("oak_stairs", p -> new StairBlock(OAK_PLANKS.defaultBlockState(), p), partial());
    public static final Block WARPED_STAIRS = register("warped_stairs", p -> new StairBlock(WARPED_PLANKS.defaultBlockState(), p), partial());
    public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p), partial());
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", p -> new TrapDoorBlock(BlockSetType.OAK, p), partial());
    public static final Block OAK_BUTTON = register("oak_button", p -> new ButtonBlock(BlockSetType.OAK, 30, p), plant());
    public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", p -> new PressurePlateBlock(BlockSetType.OAK, p), plant());
    public static final Block OAK_SIGN = register("oak_sign", p -> new StandingSignBlock(WoodType.OAK, p), plant());
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", p -> new WallSignBlock(WoodType.OAK, p), plant());
    public static final Block OAK_HANGING_SIGN = register("oak_hanging_sign", p -> new CeilingHangingSignBlock(WoodType.OAK, p), plant());
    public static final Block OAK_WALL_HANGING_SIGN = register("oak_wall_hanging_sign", p -> new WallHangingSignBlock(WoodType.OAK, p), plant());
    public static final Block WARPED_DOOR = register("warped_door", p -> new DoorBlock(BlockSetType.WARPED, p), partial());
    public static final Block WARPED_TRAPDOOR = register("warped_trapdoor", p -> new TrapDoorBlock(BlockSetType.WARPED, p), partial());
    public static final Block WARPED_BUTTON = register("warped_button", p -> new ButtonBlock(BlockSetType.WARPED, 30, p), plant());
    public static final Block WARPED_PRESSURE_PLATE = register("warped_pressure_plate", p -> new PressurePlateBlock(BlockSetType.WARPED, p), plant());
    public static final Block WARPED_SIGN = register("warped_sign", p -> new StandingSignBlock(WoodType.WARPED, p), plant());
    public static final Block WARPED_WALL_SIGN = register("warped_wall_sign", p -> new WallSignBlock(WoodType.WARPED, p), plant());
    public static final Block WARPED_HANGING_SIGN = register("warped_hanging_sign", p -> new CeilingHangingSignBlock(WoodType.WARPED, p), plant());
    public static final Block WARPED_WALL_HANGING_SIGN = register("warped_wall_hanging_sign", p -> new WallHangingSignBlock(WoodType.WARPED, p), plant());
    public static final Block LADDER = register("ladder", LadderBlock::new, partial());
    public static final Block LANTERN = register("lantern", LanternBlock::new, partial().lightLevel(state -> 15));
    public static final Block END_ROD = register("end_rod", EndRodBlock::new, partial().instabreak().lightLevel(state -> 14));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", RedstoneLampBlock::new, glass().lightLevel(state -> state.getValue(RedstoneLampBlock.LIT) ? 15 : 0));
    public static final Block REDSTONE_WIRE = register("redstone_wire", RedStoneWireBlock::new, plant());
    /**
     * Plain Block here; the game's BubbleColumnBlock pushes entities up or down according to its
     * drag property.
     */
    public static final Block BUBBLE_COLUMN = register("bubble_column", Block::new, liquid());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), liquid());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), liquid().randomTicks().lightLevel(state -> 15));
    public static final Block MOSS_CARPET = register("moss_carpet", CarpetBlock::new, plant());
    /**
     * Plain Block here, while the game's TorchBlock needs a supporting block below and gives off
     * flame particles.
     */
    public static final Block TORCH = register("torch", Block::new, plant().lightLevel(state -> 14));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", VegetationBlock::new, plant());
    public static final Block RED_MUSHROOM = register("red_mushroom", VegetationBlock::new, plant());
    public static final Block DEAD_BUSH = register("dead_bush", VegetationBlock::new, grass());
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", Block::new, wood());
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", Block::new, wood());
    public static final Block SMITHING_TABLE = register("smithing_table", Block::new, wood());
    public static final Block WATER_CAULDRON = register("water_cauldron", Block::new, partial());
    /**
     * The game has no Dyed grouping; each colour is its own field, such as WHITE_CANDLE or
     * WHITE_STAINED_GLASS.
     */
    public static final Dyed DYED_CANDLE = new Dyed(
            register("white_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("orange_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("magenta_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("light_blue_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("yellow_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("lime_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("pink_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("gray_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("light_gray_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("cyan_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("purple_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("blue_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("brown_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("green_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("red_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)),
            register("black_candle", CandleBlock::new, partial().lightLevel(CandleBlock.LIGHT_EMISSION)));
    public static final Dyed STAINED_GLASS = new Dyed(
            register("white_stained_glass", Block::new, glass()),
            register("orange_stained_glass", Block::new, glass()),
            register("magenta_stained_glass", Block::new, glass()),
            register("light_blue_stained_glass", Block::new, glass()),
            register("yellow_stained_glass", Block::new, glass()),
            register("lime_stained_glass", Block::new, glass()),
            register("pink_stained_glass", Block::new, glass()),
            register("gray_stained_glass", Block::new, glass()),
            register("light_gray_stained_glass", Block::new, glass()),
            register("cyan_stained_glass", Block::new, glass()),
            register("purple_stained_glass", Block::new, glass()),
            register("blue_stained_glass", Block::new, glass()),
            register("brown_stained_glass", Block::new, glass()),
            register("green_stained_glass", Block::new, glass()),
            register("red_stained_glass", Block::new, glass()),
            register("black_stained_glass", Block::new, glass()));

    private static <B extends Block> B register(String name, Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    /**
     * None of these helpers exists in the game, which gives each block its own properties,
     * including map colour, sound and tool requirement; most here set only strength, so
     * cobblestone, for example, gets 1.5 and 6.0 where the game uses 2.0 and 6.0.
     */
    private static BlockBehaviour.Properties full() {
        return BlockBehaviour.Properties.of().strength(1.5F, 6.0F);
    }

    private static BlockBehaviour.Properties soft() {
        return BlockBehaviour.Properties.of().strength(0.5F);
    }

    private static BlockBehaviour.Properties wood() {
        return BlockBehaviour.Properties.of().strength(2.0F, 3.0F).ignitedByLava();
    }

    private static BlockBehaviour.Properties partial() {
        return BlockBehaviour.Properties.of().strength(1.0F).noOcclusion();
    }

    private static BlockBehaviour.Properties plant() {
        return BlockBehaviour.Properties.of().noCollision().instabreak();
    }

    private static BlockBehaviour.Properties grass() {
        return BlockBehaviour.Properties.of().noCollision().instabreak().replaceable();
    }

    private static BlockBehaviour.Properties air() {
        return BlockBehaviour.Properties.of().air().noCollision().replaceable();
    }

    private static BlockBehaviour.Properties liquid() {
        return BlockBehaviour.Properties.of().noCollision().strength(100.0F).replaceable().liquid();
    }

    private static BlockBehaviour.Properties leaves() {
        return BlockBehaviour.Properties.of().strength(0.2F).randomTicks().noOcclusion().ignitedByLava();
    }

    private static BlockBehaviour.Properties glass() {
        return BlockBehaviour.Properties.of().strength(0.3F).noOcclusion();
    }

    private static BlockBehaviour.Properties hard() {
        return BlockBehaviour.Properties.of().strength(50.0F, 1200.0F);
    }

    private static BlockBehaviour.Properties bedrock() {
        return BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F);
    }

    public record Dyed(
            Block white, Block orange, Block magenta, Block lightBlue,
            Block yellow, Block lime, Block pink, Block gray,
            Block lightGray, Block cyan, Block purple, Block blue,
            Block brown, Block green, Block red, Block black) {
    }
}
