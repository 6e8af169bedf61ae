// Stand-in for Minecraft's BuiltInRegistries: one MappedRegistry per built-in registry; vanilla content classes load on first lookup.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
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

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(net.minecraft.resources.Identifier.withDefaultNamespace("root")));
    public static final MappedRegistry<Block> BLOCK = create(Registries.BLOCK, "net.minecraft.world.level.block.Blocks");
    public static final MappedRegistry<Item> ITEM = create(Registries.ITEM, "net.minecraft.world.item.Items");
    public static final MappedRegistry<Fluid> FLUID = create(Registries.FLUID, "net.minecraft.world.level.material.Fluids");
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, "net.minecraft.world.entity.EntityType");
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE, "net.minecraft.world.level.block.entity.BlockEntityType");
    public static final MappedRegistry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT, "net.minecraft.world.effect.MobEffects");
    public static final MappedRegistry<Potion> POTION = create(Registries.POTION, "net.minecraft.world.item.alchemy.Potions");
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, "net.minecraft.core.component.DataComponents");
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, "net.minecraft.world.item.CreativeModeTabs");
    public static final MappedRegistry<Feature<?>> FEATURE = create(Registries.FEATURE, "net.minecraft.world.level.levelgen.feature.Feature");
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, "net.minecraft.sounds.SoundEvents");
    public static final MappedRegistry<StructureType<?>> STRUCTURE_TYPE = create(Registries.STRUCTURE_TYPE, "net.minecraft.world.level.levelgen.structure.StructureType");
    public static final MappedRegistry<StructurePieceType> STRUCTURE_PIECE = create(Registries.STRUCTURE_PIECE, "net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType");
    public static final MappedRegistry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = create(Registries.STRUCTURE_PLACEMENT, "net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType");
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE, "net.minecraft.core.particles.ParticleTypes");
    public static final MappedRegistry<PoiType> POINT_OF_INTEREST_TYPE = create(Registries.POINT_OF_INTEREST_TYPE, "net.minecraft.world.entity.ai.village.poi.PoiTypes");
    public static final MappedRegistry<VillagerType> VILLAGER_TYPE = create(Registries.VILLAGER_TYPE, "net.minecraft.world.entity.npc.villager.VillagerType");
    public static final MappedRegistry<CriterionTrigger<?>> TRIGGER_TYPES = create(Registries.TRIGGER_TYPE, "net.minecraft.advancements.triggers.CriteriaTriggers");
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER, "net.minecraft.world.item.crafting.RecipeSerializer");
    public static final MappedRegistry<DecoratedPotPattern> DECORATED_POT_PATTERN = create(Registries.DECORATED_POT_PATTERN, "net.minecraft.world.level.block.entity.DecoratedPotPatterns");

    private BuiltInRegistries() {
    }

    private static <T> MappedRegistry<T> create(ResourceKey<Registry<T>> key, String contentClass) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        registry.withBootstrap(() -> {
            try {
                // Loading the class runs its static registrations on the first lookup, and a
                // missing class is swallowed, leaving the registry empty. Minecraft fills these
                // registries during game bootstrap and then freezes them, whereas nothing here
                // freezes them.
                Class.forName(contentClass, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        });
        REGISTRY.register(ResourceKey.create(REGISTRY.key(), key.identifier()), registry);
        return registry;
    }
}
