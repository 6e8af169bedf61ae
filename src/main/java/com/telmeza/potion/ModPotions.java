package com.telmeza.potion;

import com.telmeza.effect.ModEffects;
import com.telmeza.item.ModItems;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Custom potions for Parasitic Bees mod.
 * 
 * Parasitic Bees Brewing Chain:
 * 
 * 1. Pheromone Masking Pollen:
 * Awkward + Infected Sugar → Pheromone Masking Pollen (3:00)
 * Extended duration (Redstone): Pheromone Masking Pollen (8:00)
 * 
 * 2. Hive Containment Pollen:
 * Awkward + Infected, Crimson, Warped or Void Honeycomb → Hive Containment Pollen (3:00)
 * Extended duration (Redstone): Hive Containment Pollen (8:00)
 * Stronger potency (Glowstone): Hive Containment Pollen (1:30, Tier 2)
 * 
 * 3. Hive Infection Pollen:
 * Hive Containment Pollen + Fermented Spider Eye → Hive Infection Pollen (1 tick)
 * 
 * 4. Swarm Lure Pollen:
 * Pheromone Masking Pollen (base or extended) + Fermented Spider Eye → Swarm Lure Pollen
 * Redstone: Extended Swarm Lure Pollen
 * Glowstone: Strong Swarm Lure Pollen (Tier 2)
 * All Swarm Lure variants last 1 tick.
 */
public class ModPotions {
    // Base potions
    public static Potion PHEROMONE_MASKING;
    /**
     * These fields are null until ModRegistries.POTIONS registers its entries; each supplier's
     * factory assigns its field, so field and supplier hold the same instance.
     */
    public static Potion HIVE_CONTAINMENT;
    public static Potion HIVE_INFECTION;
    public static Potion SWARM_LURE;
    
    // Extended potions
    public static Potion PHEROMONE_MASKING_LONG;
    public static Potion HIVE_CONTAINMENT_LONG;
    public static Potion SWARM_LURE_LONG;
    
    // Strong potions (amplifier 1)
    public static Potion HIVE_CONTAINMENT_STRONG;
    public static Potion SWARM_LURE_STRONG;
    
    // Registry suppliers - the potions are created when ModRegistries.POTIONS registers its entries
    public static final ParasiticRegistrySupplier<Potion> PHEROMONE_MASKING_SUPPLIER = ModRegistries.POTIONS.register("pheromone_masking",
        () -> PHEROMONE_MASKING = new Potion("pheromone_masking", new MobEffectInstance(ModEffects.pheromoneMaskingHolder(), 3600)));
    
    /**
     * Durations are in ticks at 20 per second: 3600 is 3:00 for the base potion above, 9600 is
     * 8:00 here.
     */
    public static final ParasiticRegistrySupplier<Potion> PHEROMONE_MASKING_LONG_SUPPLIER = ModRegistries.POTIONS.register("pheromone_masking_long",
        () -> PHEROMONE_MASKING_LONG = new Potion("pheromone_masking_long", new MobEffectInstance(ModEffects.pheromoneMaskingHolder(), 9600)));
    
    public static final ParasiticRegistrySupplier<Potion> HIVE_CONTAINMENT_SUPPLIER = ModRegistries.POTIONS.register("hive_containment",
        () -> HIVE_CONTAINMENT = new Potion("hive_containment", new MobEffectInstance(ModEffects.hiveContainmentHolder(), 3600)));
    
    public static final ParasiticRegistrySupplier<Potion> HIVE_CONTAINMENT_LONG_SUPPLIER = ModRegistries.POTIONS.register("hive_containment_long",
        () -> HIVE_CONTAINMENT_LONG = new Potion("hive_containment_long", new MobEffectInstance(ModEffects.hiveContainmentHolder(), 9600)));
    
    /**
     * 1800 ticks is 1:30; amplifier 1 is the second level, since amplifiers start at 0.
     */
    public static final ParasiticRegistrySupplier<Potion> HIVE_CONTAINMENT_STRONG_SUPPLIER = ModRegistries.POTIONS.register("hive_containment_strong",
        () -> HIVE_CONTAINMENT_STRONG = new Potion("hive_containment_strong", new MobEffectInstance(ModEffects.hiveContainmentHolder(), 1800, 1)));
    
    /**
     * Lasts a single tick, as do all three Swarm Lure variants below.
     */
    public static final ParasiticRegistrySupplier<Potion> HIVE_INFECTION_SUPPLIER = ModRegistries.POTIONS.register("hive_infection",
        () -> HIVE_INFECTION = new Potion("hive_infection", new MobEffectInstance(ModEffects.hiveInfectionHolder(), 1)));
    
    public static final ParasiticRegistrySupplier<Potion> SWARM_LURE_SUPPLIER = ModRegistries.POTIONS.register("swarm_lure",
        () -> SWARM_LURE = new Potion("swarm_lure", new MobEffectInstance(ModEffects.swarmLureHolder(), 1)));
    
    /**
     * Same 1-tick duration as the base lure, so the Redstone variant differs only by its id.
     */
    public static final ParasiticRegistrySupplier<Potion> SWARM_LURE_LONG_SUPPLIER = ModRegistries.POTIONS.register("swarm_lure_long",
        () -> SWARM_LURE_LONG = new Potion("swarm_lure_long", new MobEffectInstance(ModEffects.swarmLureHolder(), 1)));
    
    /**
     * Amplifier 1 with the same 1 tick; this is the only change from the base lure.
     */
    public static final ParasiticRegistrySupplier<Potion> SWARM_LURE_STRONG_SUPPLIER = ModRegistries.POTIONS.register("swarm_lure_strong",
        () -> SWARM_LURE_STRONG = new Potion("swarm_lure_strong", new MobEffectInstance(ModEffects.swarmLureHolder(), 1, 1)));
    
    /**
     * Guards only the PotionBrewing.Builder overload; the BrewingRegistrar overload adds its
     * recipes on every call.
     */
    private static boolean brewingRecipesAdded;
    
    /**
     * Does nothing itself; calling it loads this class, which queues the potion suppliers.
     */
    public static void register() {
    }
    
    /**
     * Checks if a PotionContents contains a containment potion type.
     * 
     * @param contents The PotionContents to check
     * @return True if the potion is any variant of Hive Containment
     */
    public static boolean isContainmentPotion(PotionContents contents) {
        // Null contents count as no match.
        if (contents == null) {
            return false;
        }
        
        // Get the potion from PotionContents
        Optional<Holder<Potion>> potionHolder = contents.potion();
        
        // Contents with no base potion, such as custom effects only, never match.
        if (potionHolder.isEmpty()) {
            return false;
        }
        
        // Get the potion identifier from the Holder
        Identifier potionId = BuiltInRegistries.POTION.getKey(potionHolder.get().value());
        
        // Matching is by registry id across all three containment variants; a new variant must be
        // added here to count.
        return potionId.equals(BuiltInRegistries.POTION.getKey(HIVE_CONTAINMENT)) ||
               potionId.equals(BuiltInRegistries.POTION.getKey(HIVE_CONTAINMENT_LONG)) || 
               potionId.equals(BuiltInRegistries.POTION.getKey(HIVE_CONTAINMENT_STRONG));
    }
    
    /**
     * Checks if a PotionContents contains the infection potion.
     * 
     * @param contents The PotionContents to check
     * @return True if the potion is Hive Infection
     */
    public static boolean isInfectionPotion(PotionContents contents) {
        if (contents == null) {
            return false;
        }
        
        // Get the potion from PotionContents
        Optional<Holder<Potion>> potionHolder = contents.potion();
        
        if (potionHolder.isEmpty()) {
            return false;
        }
        
        // Get the potion identifier from the Holder
        Identifier potionId = BuiltInRegistries.POTION.getKey(potionHolder.get().value());
        
        // Only one infection potion exists, so a single id comparison covers it.
        return potionId.equals(BuiltInRegistries.POTION.getKey(HIVE_INFECTION));
    }
    
    /**
     * Checks if a PotionContents contains a swarm lure potion.
     * 
     * @param contents The PotionContents to check
     * @return True if the potion contains swarm lure
     */
    public static boolean isSwarmLurePotion(PotionContents contents) {
        if (contents == null) {
            return false;
        }
        
        Optional<Holder<Potion>> potionHolder = contents.potion();
        
        if (potionHolder.isEmpty()) {
            return false;
        }
        
        Identifier potionId = BuiltInRegistries.POTION.getKey(potionHolder.get().value());
        
        // Check if it's any variant of Swarm Lure
        return potionId.equals(BuiltInRegistries.POTION.getKey(SWARM_LURE)) ||
               potionId.equals(BuiltInRegistries.POTION.getKey(SWARM_LURE_LONG)) ||
               potionId.equals(BuiltInRegistries.POTION.getKey(SWARM_LURE_STRONG));
    }
    
    /**
     * Checks if a PotionContents contains a water potion.
     * 
     * @param contents The PotionContents to check
     * @return True if the potion contains a water potion
     */
    public static boolean isWaterPotion(PotionContents contents) {
        if (contents == null) {
            return false;
        }
        
        // Get the potion from PotionContents
        Optional<Holder<Potion>> potionHolder = contents.potion();
        
        if (potionHolder.isEmpty()) {
            return false;
        }
        
        Identifier potionId = BuiltInRegistries.POTION.getKey(potionHolder.get().value());
        // Potions.WATER is a holder, so value() unwraps it; awkward, mundane and other vanilla
        // bases do not match.
        return potionId.equals(BuiltInRegistries.POTION.getKey(Potions.WATER.value()));
    }
    
    /**
     * Adds potion brewing recipes for the mod. Only the first call has an effect.
     * 
     * Brewing chain:
     * - Awkward + Infected Sugar → Pheromone Masking Pollen
     * - Awkward + Infected/Crimson/Warped/Void Honeycomb → Hive Containment Pollen
     * - Hive Containment Pollen + Fermented Spider Eye → Hive Infection Pollen
     * - Pheromone Masking Pollen (base or extended) + Fermented Spider Eye → Swarm Lure Pollen
     * - Pheromone Masking Pollen + Redstone → Extended Pheromone Masking Pollen (8:00)
     * - Hive Containment Pollen + Redstone → Extended Hive Containment Pollen (8:00)
     * - Hive Containment Pollen + Glowstone Dust → Strong Hive Containment Pollen (1:30)
     * - Swarm Lure Pollen + Redstone → Extended Swarm Lure Pollen
     * - Swarm Lure Pollen + Glowstone Dust → Strong Swarm Lure Pollen
     * 
     * @param builder The PotionBrewing.Builder to modify
     */
    public static void addBrewingRecipes(PotionBrewing.Builder builder) {
        if (brewingRecipesAdded) {
            return;
        }
        // Set before any mix is added, so if a mix throws partway, later calls will not retry and
        // the recipes stay partial.
        brewingRecipesAdded = true;
        
        // Convert Potion instances to Holders
        var maskingHolder = BuiltInRegistries.POTION.wrapAsHolder(PHEROMONE_MASKING);
        // wrapAsHolder needs the potion fields, which are null until the potions are registered;
        // call this only after that.
        var maskingLongHolder = BuiltInRegistries.POTION.wrapAsHolder(PHEROMONE_MASKING_LONG);
        var containmentHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_CONTAINMENT);
        var containmentLongHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_CONTAINMENT_LONG);
        var containmentStrongHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_CONTAINMENT_STRONG);
        var infectionHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_INFECTION);
        var lureHolder = BuiltInRegistries.POTION.wrapAsHolder(SWARM_LURE);
        var lureLongHolder = BuiltInRegistries.POTION.wrapAsHolder(SWARM_LURE_LONG);
        var lureStrongHolder = BuiltInRegistries.POTION.wrapAsHolder(SWARM_LURE_STRONG);
        
        // Awkward + Infected Sugar → Pheromone Masking Pollen
        builder.addMix(Potions.AWKWARD, ModItems.INFECTED_SUGAR, maskingHolder);
        
        // Awkward + Infected Honeycomb/any honeycomb → Hive Containment Pollen
        builder.addMix(Potions.AWKWARD, ModItems.INFECTED_HONEYCOMB, containmentHolder);
        builder.addMix(Potions.AWKWARD, ModItems.CRIMSON_HONEYCOMB, containmentHolder);
        builder.addMix(Potions.AWKWARD, ModItems.WARPED_HONEYCOMB, containmentHolder);
        builder.addMix(Potions.AWKWARD, ModItems.VOID_HONEYCOMB, containmentHolder);
        
        // Hive Containment + Fermented Spider Eye → Hive Infection
        // ONLY Hive Containment can become Hive Infection, not Pheromone Masking!
        builder.addMix(containmentHolder, Items.FERMENTED_SPIDER_EYE, infectionHolder);
        
        // Pheromone Masking (base or extended) + Fermented Spider Eye → Swarm Lure
        // ONLY Pheromone Masking can become Swarm Lure, not Hive Containment!
        builder.addMix(maskingHolder, Items.FERMENTED_SPIDER_EYE, lureHolder);
        // Extended masking yields base lure, not extended lure, so the extra duration is not
        // carried over.
        builder.addMix(maskingLongHolder, Items.FERMENTED_SPIDER_EYE, lureHolder);
        
        // Pheromone Masking + Redstone → Extended Pheromone Masking
        builder.addMix(maskingHolder, Items.REDSTONE, maskingLongHolder);
        
        // Hive Containment + Redstone → Extended Hive Containment
        builder.addMix(containmentHolder, Items.REDSTONE, containmentLongHolder);
        
        // Hive Containment + Glowstone Dust → Strong Hive Containment
        builder.addMix(containmentHolder, Items.GLOWSTONE_DUST, containmentStrongHolder);
        
        // Swarm Lure + Redstone → Extended Swarm Lure
        builder.addMix(lureHolder, Items.REDSTONE, lureLongHolder);
        
        // Swarm Lure + Glowstone Dust → Strong Swarm Lure
        builder.addMix(lureHolder, Items.GLOWSTONE_DUST, lureStrongHolder);
    }
    
    /**
     * Adds brewing recipes for the mod through the given registrar.
     */
    public static void addBrewingRecipes(BrewingRegistrar registry) {
        // Convert Potion instances to Holders
        var maskingHolder = BuiltInRegistries.POTION.wrapAsHolder(PHEROMONE_MASKING);
        // Same precondition as the Builder overload: the potions must be registered first, or
        // these fields are null.
        var maskingLongHolder = BuiltInRegistries.POTION.wrapAsHolder(PHEROMONE_MASKING_LONG);
        var containmentHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_CONTAINMENT);
        var containmentLongHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_CONTAINMENT_LONG);
        var containmentStrongHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_CONTAINMENT_STRONG);
        var infectionHolder = BuiltInRegistries.POTION.wrapAsHolder(HIVE_INFECTION);
        var lureHolder = BuiltInRegistries.POTION.wrapAsHolder(SWARM_LURE);
        var lureLongHolder = BuiltInRegistries.POTION.wrapAsHolder(SWARM_LURE_LONG);
        var lureStrongHolder = BuiltInRegistries.POTION.wrapAsHolder(SWARM_LURE_STRONG);
        
        
        // Register all brewing recipes (same as above)
        registry.register(Potions.AWKWARD, Ingredient.of(ModItems.INFECTED_SUGAR), maskingHolder);
        // One ingredient covers all four honeycombs where the Builder overload adds four mixes;
        // the two recipe lists are kept in step by hand.
        registry.register(Potions.AWKWARD, Ingredient.of(ModItems.INFECTED_HONEYCOMB, ModItems.CRIMSON_HONEYCOMB, 
                                          ModItems.WARPED_HONEYCOMB, ModItems.VOID_HONEYCOMB), containmentHolder);
        // In both overloads only base Hive Containment converts to infection; the long and strong
        // variants have no mix to it.
        registry.register(containmentHolder, Ingredient.of(Items.FERMENTED_SPIDER_EYE), infectionHolder);
        registry.register(maskingHolder, Ingredient.of(Items.FERMENTED_SPIDER_EYE), lureHolder);
        registry.register(maskingLongHolder, Ingredient.of(Items.FERMENTED_SPIDER_EYE), lureHolder);
        registry.register(maskingHolder, Ingredient.of(Items.REDSTONE), maskingLongHolder);
        registry.register(containmentHolder, Ingredient.of(Items.REDSTONE), containmentLongHolder);
        // Redstone and Glowstone start only from base potions, so a long potion cannot be made
        // strong or the reverse.
        registry.register(containmentHolder, Ingredient.of(Items.GLOWSTONE_DUST), containmentStrongHolder);
        registry.register(lureHolder, Ingredient.of(Items.REDSTONE), lureLongHolder);
        registry.register(lureHolder, Ingredient.of(Items.GLOWSTONE_DUST), lureStrongHolder);
    }
    
    /**
     * Functional interface for registering potion brewing recipes.
     */
    @FunctionalInterface
    public interface BrewingRegistrar {
        /**
         * Arguments mirror addMix order: input potion, ingredient, resulting potion.
         */
        void register(Holder<Potion> inputPotion, Ingredient ingredient, Holder<Potion> outputPotion);
    }
    
    /**
     * Intentionally empty; recipes are added through addBrewingRecipes.
     */
    public static void registerBrewingRecipes() {
    }
}
