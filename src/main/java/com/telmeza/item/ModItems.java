/*
 * Declares the telmeza items and queues each one with ModRegistries.ITEMS, keeping two public
 * static handles per item: the registry supplier and the built Item. Each *_SUPPLIER field passes
 * a name and a lambda to register. The lambda builds the Item from an Item.Properties whose id
 * comes from key, and as a side effect stores the result in the matching plain static field. The
 * register calls run in field order while the class initializes, and calling register() is what
 * starts that. Shared builders (honeyProps, beeSpawnEggProperties and the Blightiron helper
 * classes) keep the property sets of related items alike.
 */
package com.telmeza.item;

import com.telmeza.entity.ModEntities;
import com.telmeza.fluid.ModFluids;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.recipe.CuringArmorTrimRecipe;
import com.telmeza.registry.ModRegistries;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.entity.BannerPattern;

public class ModItems {

    /**
     * Tag telmeza:pattern_item/hive in the banner pattern registry. The hive banner pattern item
     * resolves it lazily, so which patterns that item provides is decided by whatever the tag
     * contains in data.
     */
    public static final TagKey<BannerPattern> PATTERN_ITEM_HIVE =
        TagKey.create(Registries.BANNER_PATTERN,
            Identifier.fromNamespaceAndPath("telmeza", "pattern_item/hive"));

    /**
     * Plain handles to the built items. The register lambdas below fill them in rather than their
     * declarations, which is why they are not final. Each one is null until its lambda has run, so
     * reading one during class initialization, or before the registry builds items, yields null.
     */
    public static Item INFECTED_HONEYCOMB;
    public static Item CRIMSON_HONEYCOMB;
    public static Item WARPED_HONEYCOMB;
    public static Item VOID_HONEYCOMB;

    public static Item INFECTED_HONEY;

    public static Item CRIMSON_HONEY;
    public static Item WARPED_HONEY;
    public static Item VOID_HONEY;

    public static Item QUEEN_COMB;
    public static Item CURING_TEMPLATE;
    public static Item APIARY_GUIDE;

    public static Item INFECTED_SUGAR;
    public static Item INFECTED_SALT;
    public static Item INFECTED_SALT_ARROW;
    public static Item INFECTED_WATER_BUCKET;
    public static Item SALT_GUN;

    public static Item HIVE_POTTERY_SHERD;
    public static Item HIVE_BANNER_PATTERN;

    public static Item BLIGHTIRON_INGOT;
    public static Item RAW_BLIGHTIRON;
    public static Item BLIGHTIRON_NUGGET;
    public static Item BLIGHTIRON_SWORD;
    public static Item BLIGHTIRON_PICKAXE;
    public static Item BLIGHTIRON_AXE;
    public static Item BLIGHTIRON_SHOVEL;
    public static Item BLIGHTIRON_HOE;
    public static Item BLIGHTIRON_SHEARS;
    public static Item CORE_COMPASS;

    public static Item BLIGHTIRON_HELMET;
    public static Item BLIGHTIRON_CHESTPLATE;
    public static Item BLIGHTIRON_LEGGINGS;
    public static Item BLIGHTIRON_BOOTS;
    public static Item CURED_BLIGHTIRON_HELMET;
    public static Item CURED_BLIGHTIRON_CHESTPLATE;
    public static Item CURED_BLIGHTIRON_LEGGINGS;
    public static Item CURED_BLIGHTIRON_BOOTS;

    public static Item HIVE_QUEEN_SPAWN_EGG;
    public static Item INFECTED_BOAT;
    public static Item INFECTED_CHEST_BOAT;

    public static Item PARASITIC_BEE_SPAWN_EGG;
    public static Item CRIMSON_BEE_SPAWN_EGG;
    public static Item WARPED_BEE_SPAWN_EGG;
    public static Item VOID_BEE_SPAWN_EGG;
    public static Item INFECTED_MOTH_SPAWN_EGG;
    public static Item BLIGHTIRON_GOLEM_SPAWN_EGG;
    public static Item VOID_CHORUS_FRUIT;
    public static Item POPPED_VOID_CHORUS_FRUIT;

    /**
     * Builds the registry key telmeza:<name> for Item.Properties.setId. Every entry passes the
     * same literal to register and to this helper, e.g. key("salt_gun") pairs with
     * register("salt_gun", ...), so a rename has to change both.
     */
    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("telmeza", name));
    }

    /**
     * Properties shared by the four bee spawn eggs. All of them spawn PARASITIC_BEE, and each
     * carries its own ENTITY_DATA component whose tag holds only a HiveVariant string. The eggs
     * therefore differ solely by that value, e.g. "crimson" for the crimson egg. A fresh
     * CompoundTag is made per call, so no two eggs share one tag instance.
     */
    private static Item.Properties beeSpawnEggProperties(String name, String variant) {
        CompoundTag entityTag = new CompoundTag();
        entityTag.putString("HiveVariant", variant);
        return new Item.Properties()
            .setId(key(name))
            .spawnEgg(ModEntities.PARASITIC_BEE)
            .component(DataComponents.ENTITY_DATA,
                TypedEntityData.of(ModEntities.PARASITIC_BEE, entityTag));
    }

    /**
     * Each supplier lambda both returns the new item and assigns it to its static handle. An
     * assignment expression evaluates to the assigned value, so the registry receives the same
     * instance the handle points at.
     */
    public static final ParasiticRegistrySupplier<Item> INFECTED_HONEYCOMB_SUPPLIER =
        ModRegistries.ITEMS.register("infected_honeycomb", () -> INFECTED_HONEYCOMB = new InfectedHoneycombItem(
            new Item.Properties().setId(key("infected_honeycomb"))
        ));

    /**
     * The crimson, warped and void combs reuse InfectedHoneycombItem with default properties; only
     * the id tells them apart.
     */
    public static final ParasiticRegistrySupplier<Item> CRIMSON_HONEYCOMB_SUPPLIER =
        ModRegistries.ITEMS.register("crimson_honeycomb", () -> CRIMSON_HONEYCOMB = new InfectedHoneycombItem(
            new Item.Properties().setId(key("crimson_honeycomb"))
        ));

    public static final ParasiticRegistrySupplier<Item> WARPED_HONEYCOMB_SUPPLIER =
        ModRegistries.ITEMS.register("warped_honeycomb", () -> WARPED_HONEYCOMB = new InfectedHoneycombItem(
            new Item.Properties().setId(key("warped_honeycomb"))
        ));

    public static final ParasiticRegistrySupplier<Item> VOID_HONEYCOMB_SUPPLIER =
        ModRegistries.ITEMS.register("void_honeycomb", () -> VOID_HONEYCOMB = new InfectedHoneycombItem(
            new Item.Properties().setId(key("void_honeycomb"))
        ));

    /**
     * Infected honey spells out its properties instead of calling honeyProps, but uses the same
     * values: stacks of 16, a glass bottle left behind in crafting, and 6 nutrition with a 0.1
     * saturation modifier, which the food builder turns into 6 × 0.1 × 2 = 1.2 saturation.
     * alwaysEdible lets it be eaten on a full hunger bar. A change to either copy has to be
     * mirrored in the other to keep all honeys alike.
     */
    public static final ParasiticRegistrySupplier<Item> INFECTED_HONEY_SUPPLIER =
        ModRegistries.ITEMS.register("infected_honey", () -> INFECTED_HONEY = new InfectedHoneyItem(
        new Item.Properties()
            .setId(key("infected_honey"))
            .stacksTo(16)
            .craftRemainder(Items.GLASS_BOTTLE)
            .food(new FoodProperties.Builder()
                .nutrition(6)
                .saturationModifier(0.1F)
                .alwaysEdible()
                .build())
    ));

    /**
     * Property set for the three strain honeys, identical to infected honey's apart from the id
     * taken from name. A new Properties object is built per call because setId differs for each
     * item.
     */
    private static Item.Properties honeyProps(String name) {
        return new Item.Properties()
            .setId(key(name))
            .stacksTo(16)
            .craftRemainder(Items.GLASS_BOTTLE)
            .food(new FoodProperties.Builder()
                .nutrition(6)
                .saturationModifier(0.1F)
                .alwaysEdible()
                .build());
    }

    /**
     * The three strain honeys share VariantHoneyItem and differ only by id and by the Strain value
     * passed in.
     */
    public static final ParasiticRegistrySupplier<Item> CRIMSON_HONEY_SUPPLIER =
        ModRegistries.ITEMS.register("crimson_honey", () -> CRIMSON_HONEY = new VariantHoneyItem(
            honeyProps("crimson_honey"), VariantHoneyItem.Strain.CRIMSON));

    public static final ParasiticRegistrySupplier<Item> WARPED_HONEY_SUPPLIER =
        ModRegistries.ITEMS.register("warped_honey", () -> WARPED_HONEY = new VariantHoneyItem(
            honeyProps("warped_honey"), VariantHoneyItem.Strain.WARPED));

    public static final ParasiticRegistrySupplier<Item> VOID_HONEY_SUPPLIER =
        ModRegistries.ITEMS.register("void_honey", () -> VOID_HONEY = new VariantHoneyItem(
            honeyProps("void_honey"), VariantHoneyItem.Strain.VOID));

    public static final ParasiticRegistrySupplier<Item> QUEEN_COMB_SUPPLIER =
        ModRegistries.ITEMS.register("queen_comb", () -> QUEEN_COMB = new QueenCombItem(
        new Item.Properties().setId(key("queen_comb"))
    ));

    public static final ParasiticRegistrySupplier<Item> CURING_TEMPLATE_SUPPLIER =
        ModRegistries.ITEMS.register("curing_template", () -> CURING_TEMPLATE = new CuringTemplateItem(
        new Item.Properties().setId(key("curing_template"))
    ));

    public static final ParasiticRegistrySupplier<Item> APIARY_GUIDE_SUPPLIER =
        ModRegistries.ITEMS.register("apiary_guide", () -> APIARY_GUIDE = new ApiaryGuideItem(
        new Item.Properties()
            .setId(key("apiary_guide"))
            .stacksTo(1)
    ));

    public static final ParasiticRegistrySupplier<Item> INFECTED_SUGAR_SUPPLIER =
        ModRegistries.ITEMS.register("infected_sugar", () -> INFECTED_SUGAR = new Item(
        new Item.Properties().setId(key("infected_sugar"))
    ));

    public static final ParasiticRegistrySupplier<Item> INFECTED_SALT_SUPPLIER =
        ModRegistries.ITEMS.register("infected_salt", () -> INFECTED_SALT = new SaltCrystalsItem(
        new Item.Properties().setId(key("infected_salt"))
    ));

    public static final ParasiticRegistrySupplier<Item> INFECTED_SALT_ARROW_SUPPLIER =
        ModRegistries.ITEMS.register("infected_salt_arrow", () -> INFECTED_SALT_ARROW = new InfectedSaltArrowItem(
        new Item.Properties().setId(key("infected_salt_arrow"))
    ));

    /**
     * ModFluids.INFECTED_WATER.get() runs inside the lambda, so the fluid is fetched when the
     * bucket is built rather than while this class initializes, and the fluid must be obtainable
     * by then. The bucket stacks to 1 and leaves an empty bucket behind in crafting.
     */
    public static final ParasiticRegistrySupplier<Item> INFECTED_WATER_BUCKET_SUPPLIER =
        ModRegistries.ITEMS.register("infected_water_bucket", () -> INFECTED_WATER_BUCKET = new BucketItem(
        ModFluids.INFECTED_WATER.get(),
        new Item.Properties().setId(key("infected_water_bucket")).stacksTo(1).craftRemainder(Items.BUCKET)
    ));

    /**
     * The salt gun takes its durability from SaltGunItem.MAX_DURABILITY. It borrows its
     * enchantability from the blightiron tool material and its repair items from the blightiron
     * armor repair tag. Each new stack starts with the ready GUN_STATE component, so a freshly
     * made gun already has a state to read.
     */
    public static final ParasiticRegistrySupplier<Item> SALT_GUN_SUPPLIER =
        ModRegistries.ITEMS.register("salt_gun", () -> SALT_GUN = new SaltGunItem(
        new Item.Properties()
            .setId(key("salt_gun"))
            .stacksTo(1)
            .durability(SaltGunItem.MAX_DURABILITY)
            .enchantable(BlightironTools.MATERIAL.enchantmentValue())
            .repairable(BlightironArmor.REPAIR_TAG)
            .component(ModComponents.GUN_STATE, SaltGunState.ready())
    ));

    /**
     * Uncommon rarity only changes how the name is coloured; the sherd has no other behaviour
     * beyond a plain Item.
     */
    public static final ParasiticRegistrySupplier<Item> HIVE_POTTERY_SHERD_SUPPLIER =
        ModRegistries.ITEMS.register("hive_pottery_sherd", () -> HIVE_POTTERY_SHERD = new Item(
        new Item.Properties()
            .setId(key("hive_pottery_sherd"))
            .rarity(Rarity.UNCOMMON)
    ));

    /**
     * The patterns this item unlocks are attached through a delayed component: the lambda receives
     * a registry lookup and resolves PATTERN_ITEM_HIVE to a holder set there, not at item
     * construction. lookupOrThrow and getOrThrow throw if the banner pattern registry or the tag
     * cannot be found when that lookup happens.
     */
    public static final ParasiticRegistrySupplier<Item> HIVE_BANNER_PATTERN_SUPPLIER =
        ModRegistries.ITEMS.register("hive_banner_pattern", () -> HIVE_BANNER_PATTERN = new Item(
        new Item.Properties()
            .setId(key("hive_banner_pattern"))
            .stacksTo(1)
            .rarity(Rarity.UNCOMMON)
            .delayedComponent(DataComponents.PROVIDES_BANNER_PATTERNS,
            lookup -> lookup.lookupOrThrow(Registries.BANNER_PATTERN)
                .getOrThrow(PATTERN_ITEM_HIVE))
    ));

    /**
     * trimMaterial lets the ingot act as an armor trim material under
     * CuringArmorTrimRecipe.MATERIAL_KEY, which ties the ingot to that recipe's key.
     */
    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_INGOT_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_ingot", () -> BLIGHTIRON_INGOT = new Item(
        new Item.Properties()
            .setId(key("blightiron_ingot"))
            .trimMaterial(CuringArmorTrimRecipe.MATERIAL_KEY)
    ));

    public static final ParasiticRegistrySupplier<Item> RAW_BLIGHTIRON_SUPPLIER =
        ModRegistries.ITEMS.register("raw_blightiron", () -> RAW_BLIGHTIRON = new Item(
        new Item.Properties().setId(key("raw_blightiron"))
    ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_NUGGET_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_nugget", () -> BLIGHTIRON_NUGGET = new Item(
        new Item.Properties().setId(key("blightiron_nugget"))
    ));

    /**
     * The five tools take complete property sets, id included, from BlightironTools. The string
     * passed there must equal the register name, just as with key.
     */
    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_SWORD_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_sword", () -> BLIGHTIRON_SWORD = new Item(
        BlightironTools.sword("blightiron_sword")
    ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_PICKAXE_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_pickaxe", () -> BLIGHTIRON_PICKAXE = new Item(
        BlightironTools.pickaxe("blightiron_pickaxe")
    ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_AXE_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_axe", () -> BLIGHTIRON_AXE = new Item(
        BlightironTools.axe("blightiron_axe")
    ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_SHOVEL_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_shovel", () -> BLIGHTIRON_SHOVEL = new Item(
        BlightironTools.shovel("blightiron_shovel")
    ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_HOE_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_hoe", () -> BLIGHTIRON_HOE = new Item(
        BlightironTools.hoe("blightiron_hoe")
    ));

    /**
     * The shears get 238 durability, the same as vanilla shears, plus the vanilla shears TOOL
     * component, so they mine the same blocks at the same speeds shears do.
     */
    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_SHEARS_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_shears", () -> BLIGHTIRON_SHEARS = new BlightironShearsItem(
        new Item.Properties()
            .setId(key("blightiron_shears"))
            .durability(238)
            .component(DataComponents.TOOL, ShearsItem.createToolProperties())
    ));

    /**
     * The compass starts with a lodestone tracker that has an empty target and tracked set to
     * false, so a new stack holds no position. With tracked false, the vanilla tracker does not
     * drop a stored target when no lodestone stands at it.
     */
    public static final ParasiticRegistrySupplier<Item> CORE_COMPASS_SUPPLIER =
        ModRegistries.ITEMS.register("core_compass", () -> CORE_COMPASS = new CoreCompassItem(
        new Item.Properties()
            .setId(key("core_compass"))
            .stacksTo(1)
            .component(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.empty(), false))
    ));

    /**
     * Boat items place the given entity type and, like vanilla boats, stack to 1.
     */
    public static final ParasiticRegistrySupplier<Item> INFECTED_BOAT_SUPPLIER =
        ModRegistries.ITEMS.register("infected_boat", () -> INFECTED_BOAT = new BoatItem(
        ModEntities.INFECTED_BOAT,
        new Item.Properties().setId(key("infected_boat")).stacksTo(1)
    ));

    public static final ParasiticRegistrySupplier<Item> INFECTED_CHEST_BOAT_SUPPLIER =
        ModRegistries.ITEMS.register("infected_chest_boat", () -> INFECTED_CHEST_BOAT = new BoatItem(
        ModEntities.INFECTED_CHEST_BOAT,
        new Item.Properties().setId(key("infected_chest_boat")).stacksTo(1)
    ));

    /**
     * Armor property sets, id included, come from BlightironArmor for normal pieces and from
     * CuredBlightironArmor for cured ones, with one call per ArmorType.
     */
    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_HELMET_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_helmet",
            () -> BLIGHTIRON_HELMET = new BlightironArmorItem(
                BlightironArmor.itemProperties("blightiron_helmet", ArmorType.HELMET)
            ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_CHESTPLATE_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_chestplate",
            () -> BLIGHTIRON_CHESTPLATE = new BlightironArmorItem(
                BlightironArmor.itemProperties("blightiron_chestplate", ArmorType.CHESTPLATE)
            ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_LEGGINGS_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_leggings",
            () -> BLIGHTIRON_LEGGINGS = new BlightironArmorItem(
                BlightironArmor.itemProperties("blightiron_leggings", ArmorType.LEGGINGS)
            ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_BOOTS_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_boots",
            () -> BLIGHTIRON_BOOTS = new BlightironArmorItem(
                BlightironArmor.itemProperties("blightiron_boots", ArmorType.BOOTS)
            ));

    public static final ParasiticRegistrySupplier<Item> CURED_BLIGHTIRON_HELMET_SUPPLIER =
        ModRegistries.ITEMS.register("cured_blightiron_helmet",
            () -> CURED_BLIGHTIRON_HELMET = new CuredBlightironArmorItem(
                CuredBlightironArmor.itemProperties("cured_blightiron_helmet", ArmorType.HELMET)
            ));

    public static final ParasiticRegistrySupplier<Item> CURED_BLIGHTIRON_CHESTPLATE_SUPPLIER =
        ModRegistries.ITEMS.register("cured_blightiron_chestplate",
            () -> CURED_BLIGHTIRON_CHESTPLATE = new CuredBlightironArmorItem(
                CuredBlightironArmor.itemProperties("cured_blightiron_chestplate", ArmorType.CHESTPLATE)
            ));

    public static final ParasiticRegistrySupplier<Item> CURED_BLIGHTIRON_LEGGINGS_SUPPLIER =
        ModRegistries.ITEMS.register("cured_blightiron_leggings",
            () -> CURED_BLIGHTIRON_LEGGINGS = new CuredBlightironArmorItem(
                CuredBlightironArmor.itemProperties("cured_blightiron_leggings", ArmorType.LEGGINGS)
            ));

    public static final ParasiticRegistrySupplier<Item> CURED_BLIGHTIRON_BOOTS_SUPPLIER =
        ModRegistries.ITEMS.register("cured_blightiron_boots",
            () -> CURED_BLIGHTIRON_BOOTS = new CuredBlightironArmorItem(
                CuredBlightironArmor.itemProperties("cured_blightiron_boots", ArmorType.BOOTS)
            ));

    /**
     * The four bee eggs go through beeSpawnEggProperties, each passing the HiveVariant string for
     * its strain.
     */
    public static final ParasiticRegistrySupplier<Item> PARASITIC_BEE_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("parasitic_bee_spawn_egg", () -> PARASITIC_BEE_SPAWN_EGG = new SpawnEggItem(
        beeSpawnEggProperties("parasitic_bee_spawn_egg", "parasitic")
    ));

    public static final ParasiticRegistrySupplier<Item> CRIMSON_BEE_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("crimson_bee_spawn_egg", () -> CRIMSON_BEE_SPAWN_EGG = new SpawnEggItem(
        beeSpawnEggProperties("crimson_bee_spawn_egg", "crimson")
    ));

    public static final ParasiticRegistrySupplier<Item> WARPED_BEE_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("warped_bee_spawn_egg", () -> WARPED_BEE_SPAWN_EGG = new SpawnEggItem(
        beeSpawnEggProperties("warped_bee_spawn_egg", "warped")
    ));

    public static final ParasiticRegistrySupplier<Item> VOID_BEE_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("void_bee_spawn_egg", () -> VOID_BEE_SPAWN_EGG = new SpawnEggItem(
        beeSpawnEggProperties("void_bee_spawn_egg", "void")
    ));

    /**
     * Void chorus fruit has 4 nutrition with a 0.3 modifier, i.e. 4 × 0.3 × 2 = 2.4 saturation,
     * and is always edible.
     */
    public static final ParasiticRegistrySupplier<Item> VOID_CHORUS_FRUIT_SUPPLIER =
        ModRegistries.ITEMS.register("void_chorus_fruit", () -> VOID_CHORUS_FRUIT = new VoidChorusFruitItem(
        new Item.Properties()
            .setId(key("void_chorus_fruit"))
            .food(new FoodProperties.Builder()
                .nutrition(4)
                .saturationModifier(0.3F)
                .alwaysEdible()
                .build())
    ));

    /**
     * The popped fruit is a plain item with no food component, so it cannot be eaten.
     */
    public static final ParasiticRegistrySupplier<Item> POPPED_VOID_CHORUS_FRUIT_SUPPLIER =
        ModRegistries.ITEMS.register("popped_void_chorus_fruit", () -> POPPED_VOID_CHORUS_FRUIT = new Item(
        new Item.Properties().setId(key("popped_void_chorus_fruit"))
    ));

    /**
     * Unlike the bee eggs, the moth, golem and queen eggs set only the entity type and add no
     * ENTITY_DATA, so their entities spawn with their own defaults.
     */
    public static final ParasiticRegistrySupplier<Item> INFECTED_MOTH_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("infected_moth_spawn_egg", () -> INFECTED_MOTH_SPAWN_EGG = new SpawnEggItem(
        new Item.Properties()
            .setId(key("infected_moth_spawn_egg"))
            .spawnEgg(ModEntities.INFECTED_MOTH)
    ));

    public static final ParasiticRegistrySupplier<Item> BLIGHTIRON_GOLEM_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("blightiron_golem_spawn_egg", () -> BLIGHTIRON_GOLEM_SPAWN_EGG = new SpawnEggItem(
        new Item.Properties()
            .setId(key("blightiron_golem_spawn_egg"))
            .spawnEgg(ModEntities.BLIGHTIRON_GOLEM)
    ));

    public static final ParasiticRegistrySupplier<Item> HIVE_QUEEN_SPAWN_EGG_SUPPLIER =
        ModRegistries.ITEMS.register("hive_queen_spawn_egg", () -> HIVE_QUEEN_SPAWN_EGG = new SpawnEggItem(
        new Item.Properties()
            .setId(key("hive_queen_spawn_egg"))
            .spawnEgg(ModEntities.HIVE_QUEEN)
    ));

    /**
     * Has no body. Calling it loads ModItems, whose static initializers perform every register
     * call above in field order, so it has to run early enough for those registrations to be seen.
     */
    public static void register() {
        // Forces static initialization above
    }
}
