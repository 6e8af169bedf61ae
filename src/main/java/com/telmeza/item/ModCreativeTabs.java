/*
 * Registers a creative tab through ModRegistries.CREATIVE_TABS and fills it with mod blocks and
 * items in a fixed display order. Most entries are plain blocks or items, but some are built
 * stacks: candles preset as lit and fueled, hives prefilled with bees, cured armor from
 * CuredBlightironArmor, one enchanted book per level, and potions in several bottle forms. The
 * display lambda runs when the game builds the tab contents and gets the registry lookup through
 * its parameters, which the book and cured armor helpers need. The hive and candle builders read
 * ModConfig, so config values are taken when the contents are built.
 */
package com.telmeza.item;

import com.telmeza.block.ModBlocks;
import com.telmeza.enchantment.ModEnchantments;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.potion.ModPotions;
import com.telmeza.registry.ModRegistries;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.Block;

public class ModCreativeTabs {
    /**
     * Key for the tab with id telmeza:main, for code that needs a ResourceKey rather than the
     * registered tab itself.
     */
    public static final ResourceKey<CreativeModeTab> KEY = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("telmeza", "main"));

    /**
     * The builder, and so the tab, is made only when the registry invokes this supplier; the tab
     * sits in the top row at column 0, and its title comes from a translation key.
     */
    public static final ParasiticRegistrySupplier<CreativeModeTab> TAB = ModRegistries.CREATIVE_TABS.register("main", () ->
        CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
            .title(Component.translatable("itemGroup.telmeza.main"))
            .icon(() -> new ItemStack(ModBlocks.PARASITIC_HIVE))
            .displayItems((params, output) -> {
                // Accept order is display order, starting with the two stacks from
                // GuideBookHelper; the game throws if a stack identical to one already in the tab
                // is accepted again.
                output.accept(GuideBookHelper.getGuideBook());
                output.accept(GuideBookHelper.getApiaryLedger());
                output.accept(ModItems.APIARY_GUIDE);
                // Plain hive blocks go here; the prefilled versions added further down differ by
                // their BEES component, so they count as separate stacks.
                output.accept(ModBlocks.PARASITIC_HIVE);
                output.accept(ModBlocks.CRIMSON_HIVE);
                output.accept(ModBlocks.WARPED_HIVE);
                output.accept(ModBlocks.VOID_HIVE);
                output.accept(ModBlocks.VOID_END_MOSS);
                output.accept(ModBlocks.VOID_END_MOSS_CARPET);
                output.accept(ModBlocks.VOID_END_SOIL);
                output.accept(ModBlocks.VOID_END_PACKED);
                output.accept(ModBlocks.VOID_SPROUTS);
                output.accept(ModBlocks.VOID_GRASS);
                output.accept(ModBlocks.VOID_FERN);
                output.accept(ModBlocks.VOID_ROOTS);
                output.accept(ModBlocks.VOID_CHORUS_GROWTH);
                output.accept(ModBlocks.VOID_FALLEN_FRUIT);
                output.accept(ModBlocks.VOID_HANGING_COMB);
                output.accept(ModBlocks.VOID_CHORUS_SAPLING);
                output.accept(ModBlocks.VOID_CHORUS_STEM);
                output.accept(ModBlocks.VOID_CHORUS_WOOD);
                output.accept(ModBlocks.STRIPPED_VOID_CHORUS_STEM);
                output.accept(ModBlocks.STRIPPED_VOID_CHORUS_WOOD);
                output.accept(ModBlocks.VOID_CHORUS_LEAVES);
                output.accept(ModBlocks.VOID_CHORUS_PLANKS);
                output.accept(ModBlocks.VOID_CHORUS_STAIRS);
                output.accept(ModBlocks.VOID_CHORUS_SLAB);
                output.accept(ModBlocks.VOID_CHORUS_FENCE);
                output.accept(ModBlocks.VOID_CHORUS_FENCE_GATE);
                output.accept(ModBlocks.VOID_CHORUS_DOOR);
                output.accept(ModBlocks.VOID_CHORUS_TRAPDOOR);
                output.accept(ModBlocks.VOID_CHORUS_BUTTON);
                output.accept(ModBlocks.VOID_CHORUS_PRESSURE_PLATE);
                output.accept(ModBlocks.VOID_CHORUS_SIGN);
                output.accept(ModBlocks.VOID_CHORUS_HANGING_SIGN);
                output.accept(ModItems.VOID_CHORUS_FRUIT);
                output.accept(ModItems.POPPED_VOID_CHORUS_FRUIT);
                output.accept(ModBlocks.HIVE_SENSOR);
                output.accept(ModBlocks.INFECTED_HONEYCOMB_BLOCK);
                output.accept(ModBlocks.CRIMSON_HONEYCOMB_BLOCK);
                output.accept(ModBlocks.WARPED_HONEYCOMB_BLOCK);
                output.accept(ModBlocks.VOID_HONEYCOMB_BLOCK);
                output.accept(ModBlocks.INFECTED_HONEY_BLOCK);
                output.accept(ModBlocks.CRIMSON_HONEY_BLOCK);
                output.accept(ModBlocks.WARPED_HONEY_BLOCK);
                output.accept(ModBlocks.VOID_HONEY_BLOCK);
                output.accept(ModBlocks.INFECTED_GRASS_BLOCK);
                output.accept(ModBlocks.INFECTED_DIRT);
                output.accept(ModBlocks.INFECTED_FARMLAND);

                output.accept(ModBlocks.INFECTED_SHORT_GRASS);
                output.accept(ModBlocks.INFECTED_FERN);
                output.accept(ModBlocks.INFECTED_TALL_GRASS);
                output.accept(ModBlocks.INFECTED_VINE);
                output.accept(ModBlocks.INFECTED_OAK_LEAVES);

                output.accept(ModBlocks.INFECTED_LOG);
                output.accept(ModBlocks.INFECTED_WOOD);
                output.accept(ModBlocks.STRIPPED_INFECTED_LOG);
                output.accept(ModBlocks.STRIPPED_INFECTED_WOOD);
                output.accept(ModBlocks.INFECTED_PLANKS);
                output.accept(ModBlocks.INFECTED_STAIRS);
                output.accept(ModBlocks.INFECTED_SLAB);
                output.accept(ModBlocks.INFECTED_FENCE);
                output.accept(ModBlocks.INFECTED_FENCE_GATE);
                output.accept(ModBlocks.INFECTED_DOOR);
                output.accept(ModBlocks.INFECTED_TRAPDOOR);
                output.accept(ModBlocks.INFECTED_BUTTON);
                output.accept(ModBlocks.INFECTED_PRESSURE_PLATE);
                output.accept(ModBlocks.INFECTED_SIGN);
                output.accept(ModBlocks.INFECTED_HANGING_SIGN);

                output.accept(ModBlocks.INFECTED_SAPLING);
                output.accept(ModItems.INFECTED_BOAT);
                output.accept(ModItems.INFECTED_CHEST_BOAT);

                output.accept(ModBlocks.WEEPING_HONEYCOMB_VINE);
                output.accept(ModBlocks.INFECTED_POPPY);
                output.accept(ModBlocks.INFECTED_DANDELION);
                output.accept(ModBlocks.INFECTED_AZURE_BLUET);

                // Two passes over the same candle list: all plain candles first, then all lit and
                // fueled copies, so the two kinds form separate runs in the grid.
                for (Block c : ModBlocks.getRepellentCandles()) {
                    output.accept(c);
                }
                for (Block c : ModBlocks.getRepellentCandles()) {
                    // Each call builds a new preset stack, whose custom name and components keep
                    // it distinct from the plain candle accepted in the first pass.
                    output.accept(createFueledLitCandleStack(c));
                }

                // The variant string passed here is written into every bee's tag, so the four
                // filled hives differ only by hive block and that string.
                output.accept(createFilledHiveStack(ModBlocks.PARASITIC_HIVE, "parasitic"));
                output.accept(createFilledHiveStack(ModBlocks.CRIMSON_HIVE, "crimson"));
                output.accept(createFilledHiveStack(ModBlocks.WARPED_HIVE, "warped"));
                output.accept(createFilledHiveStack(ModBlocks.VOID_HIVE, "void"));

                output.accept(ModItems.INFECTED_HONEYCOMB);
                output.accept(ModItems.CRIMSON_HONEYCOMB);
                output.accept(ModItems.WARPED_HONEYCOMB);
                output.accept(ModItems.VOID_HONEYCOMB);

                output.accept(ModItems.INFECTED_HONEY);
                output.accept(ModItems.CRIMSON_HONEY);
                output.accept(ModItems.WARPED_HONEY);
                output.accept(ModItems.VOID_HONEY);

                output.accept(ModItems.QUEEN_COMB);
                output.accept(ModItems.CURING_TEMPLATE);

                output.accept(ModItems.INFECTED_SUGAR);
                output.accept(ModItems.INFECTED_SALT);
                output.accept(ModItems.INFECTED_SALT_ARROW);
                output.accept(ModItems.INFECTED_WATER_BUCKET);

                output.accept(ModItems.SALT_GUN);
                output.accept(ModItems.HIVE_POTTERY_SHERD);
                output.accept(ModItems.HIVE_BANNER_PATTERN);

                output.accept(ModBlocks.BLIGHTIRON_ORE);
                output.accept(ModBlocks.DEEPSLATE_BLIGHTIRON_ORE);

                output.accept(ModItems.RAW_BLIGHTIRON);
                output.accept(ModBlocks.RAW_BLIGHTIRON_BLOCK);

                output.accept(ModItems.BLIGHTIRON_INGOT);
                output.accept(ModItems.BLIGHTIRON_NUGGET);
                output.accept(ModBlocks.BLIGHTIRON_BLOCK);
                output.accept(ModBlocks.BLIGHTIRON_BARS);
                output.accept(ModBlocks.BLIGHTIRON_LANTERN);
                output.accept(ModBlocks.PHEROMONE_LANTERN);

                output.accept(ModItems.BLIGHTIRON_SWORD);
                output.accept(ModItems.BLIGHTIRON_PICKAXE);
                output.accept(ModItems.BLIGHTIRON_AXE);
                output.accept(ModItems.BLIGHTIRON_SHOVEL);
                output.accept(ModItems.BLIGHTIRON_HOE);
                output.accept(ModItems.BLIGHTIRON_SHEARS);
                output.accept(ModItems.CORE_COMPASS);

                output.accept(ModItems.BLIGHTIRON_HELMET);
                output.accept(ModItems.BLIGHTIRON_CHESTPLATE);
                output.accept(ModItems.BLIGHTIRON_LEGGINGS);
                output.accept(ModItems.BLIGHTIRON_BOOTS);

                // Cured gear: canonical exemplars built by CuredBlightironArmor.
                acceptCuredArmor(params, output, ModItems.CURED_BLIGHTIRON_HELMET);
                acceptCuredArmor(params, output, ModItems.CURED_BLIGHTIRON_CHESTPLATE);
                acceptCuredArmor(params, output, ModItems.CURED_BLIGHTIRON_LEGGINGS);
                acceptCuredArmor(params, output, ModItems.CURED_BLIGHTIRON_BOOTS);

                output.accept(ModItems.PARASITIC_BEE_SPAWN_EGG);
                output.accept(ModItems.CRIMSON_BEE_SPAWN_EGG);
                output.accept(ModItems.WARPED_BEE_SPAWN_EGG);
                output.accept(ModItems.VOID_BEE_SPAWN_EGG);
                output.accept(ModItems.INFECTED_MOTH_SPAWN_EGG);
                output.accept(ModItems.BLIGHTIRON_GOLEM_SPAWN_EGG);
                output.accept(ModItems.HIVE_QUEEN_SPAWN_EGG);

                // These three enchantments appear only as a single level 1 book each.
                acceptEnchantedBook(params, output, ModEnchantments.PHEROMONE_MASKING);
                acceptEnchantedBook(params, output, ModEnchantments.WAX_WARD);
                acceptEnchantedBook(params, output, ModEnchantments.COMB_HARVEST);
                // Extended magazine gets one book per level, 1 through 3, so three books.
                acceptEnchantedBooks(params, output, ModEnchantments.EXTENDED_MAGAZINE, 1, 3);

                // Potions
                ParasiticRegistrySupplier<Potion>[] potions = new ParasiticRegistrySupplier[] {
                        ModPotions.PHEROMONE_MASKING_SUPPLIER,
                        ModPotions.PHEROMONE_MASKING_LONG_SUPPLIER,
                        ModPotions.HIVE_CONTAINMENT_SUPPLIER,
                        ModPotions.HIVE_CONTAINMENT_LONG_SUPPLIER,
                        ModPotions.HIVE_CONTAINMENT_STRONG_SUPPLIER,
                        ModPotions.HIVE_INFECTION_SUPPLIER,
                        ModPotions.SWARM_LURE_SUPPLIER,
                        ModPotions.SWARM_LURE_LONG_SUPPLIER,
                        ModPotions.SWARM_LURE_STRONG_SUPPLIER
                };
                // Nine potions: the two pheromone masking ones yield four stacks each (drinkable,
                // splash, lingering, tipped arrow) and the other seven only a splash potion, so
                // 2×4 + 7 = 15 stacks.
                for (ParasiticRegistrySupplier<Potion> p : potions) {
                    // p.get() must already return the registered Potion, since the holder is made
                    // from it through the built-in potion registry.
                    Holder<Potion> holder = net.minecraft.core.registries.BuiltInRegistries.POTION.wrapAsHolder(p.get());
                    // Compares supplier objects by identity, which matches because the array holds
                    // the same static fields named here.
                    if (p == ModPotions.PHEROMONE_MASKING_SUPPLIER || p == ModPotions.PHEROMONE_MASKING_LONG_SUPPLIER) {
                        // The same holder goes into four item forms; each is a separate stack
                        // because the item differs.
                        output.accept(PotionContents.createItemStack(Items.POTION, holder));
                        output.accept(PotionContents.createItemStack(Items.SPLASH_POTION, holder));
                        output.accept(PotionContents.createItemStack(Items.LINGERING_POTION, holder));
                        output.accept(PotionContents.createItemStack(Items.TIPPED_ARROW, holder));
                    } else {
                        output.accept(PotionContents.createItemStack(Items.SPLASH_POTION, holder));
                    }
                }
            })
        .build());

    /** Accepts a cured gear piece as the canonical stack from CuredBlightironArmor. */
    private static void acceptCuredArmor(CreativeModeTab.ItemDisplayParameters params,
                                         CreativeModeTab.Output output,
                                         Item piece) {
        // Hands over the tab's registry lookup; what the stack carries is decided entirely by
        // CuredBlightironArmor.createCanonicalStack.
        output.accept(CuredBlightironArmor.createCanonicalStack(piece, params.holders()));
    }

    /**
     * Single-level form: one book at level 1.
     */
    private static void acceptEnchantedBook(CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output output, ResourceKey<Enchantment> key) {
        acceptEnchantedBooks(params, output, key, 1, 1);
    }
    
    /**
     * Adds one enchanted book per level of the range; enchantments are data-driven, so the holder
     * comes from the display parameters' registry lookup rather than a static registry.
     */
    private static void acceptEnchantedBooks(CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output output, ResourceKey<Enchantment> key, int minLevel, int maxLevel) {
        // If the enchantment registry or the key is absent, nothing is added and no error is
        // raised.
        params.holders().lookup(Registries.ENCHANTMENT)
            .flatMap(reg -> reg.get(key))
            .ifPresent(holder -> {
                // Inclusive on both ends: 1 and 3 yield levels 1, 2 and 3; a minLevel above
                // maxLevel yields no books.
                for (int i = minLevel; i <= maxLevel; i++) {
                    output.accept(EnchantmentHelper.createBook(new EnchantmentInstance(holder, i)));
                }
            });
    }

    /**
     * Builds a hive item whose BEES component lists bee occupants, so a hive placed from it
     * already holds bees.
     */
    private static ItemStack createFilledHiveStack(net.minecraft.world.level.block.Block hiveBlock, String variant) {
        ItemStack stack = new ItemStack(hiveBlock);
        java.util.List<net.minecraft.world.level.block.entity.BeehiveBlockEntity.Occupant> occupants = new java.util.ArrayList<>();
        
        // At least one bee even if the config value is 0 or negative; a value of 3 gives three
        // occupants.
        int releaseCap = Math.max(1, com.telmeza.config.ModConfig.get().maxBeesPerHiveRelease);
        for (int i = 0; i < releaseCap; i++) {
            net.minecraft.nbt.CompoundTag beeTag = new net.minecraft.nbt.CompoundTag();
            // Every variant uses PARASITIC_BEE as the entity type; only this HiveVariant string,
            // such as "crimson", tells them apart.
            beeTag.putString("HiveVariant", variant);
            
            net.minecraft.world.item.component.TypedEntityData<EntityType<?>> entityData =
                net.minecraft.world.item.component.TypedEntityData.of(com.telmeza.entity.ModEntities.PARASITIC_BEE, beeTag);

            // Both tick counts of each occupant start at zero.
            occupants.add(new net.minecraft.world.level.block.entity.BeehiveBlockEntity.Occupant(entityData, 0, 0));
        }
        
        // Occupants are gathered first and then set as one BEES component on the stack.
        stack.set(net.minecraft.core.component.DataComponents.BEES, new net.minecraft.world.item.component.Bees(occupants));
        return stack;
    }

    /**
     * Builds a candle item preset as lit and fueled, with fuel stored for its block entity and a
     * name that sets it apart from the plain candle.
     */
    private static ItemStack createFueledLitCandleStack(net.minecraft.world.level.block.Block candleBlock) {
        ItemStack stack = new ItemStack(candleBlock);
        // Starts from EMPTY so only LIT and FUELED are set; any other block state property keeps
        // its default when placed.
        net.minecraft.world.item.component.BlockItemStateProperties state = net.minecraft.world.item.component.BlockItemStateProperties.EMPTY
                .with(com.telmeza.block.BeeRepellentCandleBlock.LIT, true)
                .with(com.telmeza.block.BeeRepellentCandleBlock.FUELED, true);
        stack.set(net.minecraft.core.component.DataComponents.BLOCK_STATE, state);

        net.minecraft.nbt.CompoundTag beTag = new net.minecraft.nbt.CompoundTag();
        // Fuel is at least 100 ticks: a config value of 40 gives 100, one of 2400 gives 2400.
        beTag.putInt("FuelTicks", Math.max(100, com.telmeza.config.ModConfig.get().candleBurnTicksPerHoneycomb));

        // Typed with the candle block entity type, so the data is only applied when the placed
        // block entity is of that type.
        stack.set(net.minecraft.core.component.DataComponents.BLOCK_ENTITY_DATA,
                net.minecraft.world.item.component.TypedEntityData.of(com.telmeza.block.ModBlocks.BEE_REPELLENT_CANDLE_ENTITY, beTag));

        // The suffix is appended to a copy so the component returned by getName is left unchanged.
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME,
                candleBlock.getName().copy().append(Component.literal(" (Fueled/Lit Test)")));
        return stack;
    }

    /**
     * Empty; calling it loads this class, which runs the TAB initializer and so the register call.
     */
    public static void register() {}
}
