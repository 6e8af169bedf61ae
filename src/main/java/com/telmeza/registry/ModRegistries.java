/*
 * Holds the mod's deferred registers, one per game registry it adds content to, each created with
 * the namespace "telmeza", a key from Registries and the matching BuiltInRegistries instance.
 * Other classes add entries to these static registers from their own static initializers, as
 * ModSounds does with SOUNDS. init() and registerForRegistry() then walk all twenty registers in
 * the same fixed order: init() calls register() on each one unconditionally, while
 * registerForRegistry() hands each one a registry key. A register added as a field has to be added
 * to both methods as well, or whichever path the caller uses skips it.
 */
package com.telmeza.registry;

import com.telmeza.platform.ParasiticDeferredRegister;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.material.Fluid;

/**
 * The static fields are created in declaration order when this class is initialized, and any class
 * that touches one of them, such as ModSounds reading SOUNDS, triggers that initialization first,
 * so the register always exists before entries are added to it.
 */
public class ModRegistries {
  /**
   * Every create call below follows this shape, and a new register should copy it with both the
   * key and the built-in registry pointing at the same registry.
   */
  public static final ParasiticDeferredRegister<Block> BLOCKS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.BLOCK, BuiltInRegistries.BLOCK);
  public static final ParasiticDeferredRegister<Fluid> FLUIDS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.FLUID, BuiltInRegistries.FLUID);
  public static final ParasiticDeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.DATA_COMPONENT_TYPE, BuiltInRegistries.DATA_COMPONENT_TYPE);
  public static final ParasiticDeferredRegister<Item> ITEMS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.ITEM, BuiltInRegistries.ITEM);
  public static final ParasiticDeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
  public static final ParasiticDeferredRegister<EntityType<?>> ENTITY_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
  public static final ParasiticDeferredRegister<MobEffect> EFFECTS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT);
  public static final ParasiticDeferredRegister<Potion> POTIONS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.POTION, BuiltInRegistries.POTION);
  public static final ParasiticDeferredRegister<CreativeModeTab> CREATIVE_TABS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB);
  public static final ParasiticDeferredRegister<Feature<?>> FEATURES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.FEATURE, BuiltInRegistries.FEATURE);

  /**
   * ModSounds adds its entries here from its static initializer, which runs when that class is
   * first loaded, for example through ModSounds.register().
   */
  public static final ParasiticDeferredRegister<SoundEvent> SOUNDS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT);

  public static final ParasiticDeferredRegister<StructureType<?>> STRUCTURE_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.STRUCTURE_TYPE, BuiltInRegistries.STRUCTURE_TYPE);
  public static final ParasiticDeferredRegister<StructurePieceType> STRUCTURE_PIECES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.STRUCTURE_PIECE, BuiltInRegistries.STRUCTURE_PIECE);
  public static final ParasiticDeferredRegister<StructurePlacementType<?>> STRUCTURE_PLACEMENTS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.STRUCTURE_PLACEMENT, BuiltInRegistries.STRUCTURE_PLACEMENT);
  public static final ParasiticDeferredRegister<ParticleType<?>> PARTICLE_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.PARTICLE_TYPE, BuiltInRegistries.PARTICLE_TYPE);
  public static final ParasiticDeferredRegister<PoiType> POI_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.POINT_OF_INTEREST_TYPE, BuiltInRegistries.POINT_OF_INTEREST_TYPE);
  public static final ParasiticDeferredRegister<VillagerType> VILLAGER_TYPES =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.VILLAGER_TYPE, BuiltInRegistries.VILLAGER_TYPE);

  /**
   * The two constants are spelled differently, TRIGGER_TYPE for the key and TRIGGER_TYPES for the
   * built-in registry, but both refer to the criterion trigger registry.
   */
  public static final ParasiticDeferredRegister<CriterionTrigger<?>> CRITERION_TRIGGERS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.TRIGGER_TYPE, BuiltInRegistries.TRIGGER_TYPES);
  public static final ParasiticDeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.RECIPE_SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER);

  public static final ParasiticDeferredRegister<DecoratedPotPattern> DECORATED_POT_PATTERNS =
      ParasiticDeferredRegister.create(
          "telmeza", Registries.DECORATED_POT_PATTERN, BuiltInRegistries.DECORATED_POT_PATTERN);

  /**
   * Each call is made exactly once per invocation of init(), in declaration-independent order set
   * by the lines below, so calling init() twice asks every register to register twice.
   */
  public static void init() {
    // Fluids come before blocks and blocks before block entity types, since in the vanilla game
    // liquid blocks refer to a fluid and block entity types list their blocks; keep a new register
    // behind the ones its entries refer to.
    FLUIDS.register();
    BLOCKS.register();
    BLOCK_ENTITY_TYPES.register();
    ENTITY_TYPES.register();
    EFFECTS.register();
    POTIONS.register();
    DATA_COMPONENT_TYPES.register();
    // Items sit after data component types and ahead of creative tabs, because items can carry
    // data components and tabs list items.
    ITEMS.register();
    CREATIVE_TABS.register();
    FEATURES.register();
    SOUNDS.register();
    STRUCTURE_TYPES.register();
    STRUCTURE_PIECES.register();
    STRUCTURE_PLACEMENTS.register();
    PARTICLE_TYPES.register();
    POI_TYPES.register();
    VILLAGER_TYPES.register();
    CRITERION_TRIGGERS.register();
    RECIPE_SERIALIZERS.register();
    DECORATED_POT_PATTERNS.register();
  }

  /**
   * Passes the given registry key to every deferred register, so each one can register its
   * entries if it belongs to that registry.
   */
  public static void registerForRegistry(ResourceKey<? extends Registry<?>> registryKey) {
    // Same order as init(), so both paths reach the registers in the same sequence; each of the
    // twenty calls runs whatever the key, and each register gets the key even when it belongs to
    // another registry.
    FLUIDS.registerForRegistry(registryKey);
    BLOCKS.registerForRegistry(registryKey);
    BLOCK_ENTITY_TYPES.registerForRegistry(registryKey);
    ENTITY_TYPES.registerForRegistry(registryKey);
    EFFECTS.registerForRegistry(registryKey);
    POTIONS.registerForRegistry(registryKey);
    DATA_COMPONENT_TYPES.registerForRegistry(registryKey);
    ITEMS.registerForRegistry(registryKey);
    CREATIVE_TABS.registerForRegistry(registryKey);
    FEATURES.registerForRegistry(registryKey);
    SOUNDS.registerForRegistry(registryKey);
    STRUCTURE_TYPES.registerForRegistry(registryKey);
    STRUCTURE_PIECES.registerForRegistry(registryKey);
    STRUCTURE_PLACEMENTS.registerForRegistry(registryKey);
    PARTICLE_TYPES.registerForRegistry(registryKey);
    POI_TYPES.registerForRegistry(registryKey);
    VILLAGER_TYPES.registerForRegistry(registryKey);
    CRITERION_TRIGGERS.registerForRegistry(registryKey);
    RECIPE_SERIALIZERS.registerForRegistry(registryKey);
    DECORATED_POT_PATTERNS.registerForRegistry(registryKey);
  }
}
