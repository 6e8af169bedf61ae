/*
 * Holds registry keys for four data-driven enchantments and reads their levels from entities or
 * item stacks. Every query resolves its key through the enchantment registry reachable from the
 * given entity or level. An enchantment absent from the loaded data therefore yields false or 0
 * rather than an error.
 */
package com.telmeza.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * Data-driven enchantment keys for Parasitic Bees.
 */
public final class ModEnchantments {

    /**
     * Each key pairs the enchantment registry with a telmeza id, and the id must match a data
     * entry for the lookups below to find anything.
     */
    public static final ResourceKey<Enchantment> PHEROMONE_MASKING = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("telmeza", "pheromone_masking"));

    public static final ResourceKey<Enchantment> WAX_WARD = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("telmeza", "wax_ward"));

    public static final ResourceKey<Enchantment> COMB_HARVEST = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("telmeza", "comb_harvest"));

    public static final ResourceKey<Enchantment> EXTENDED_MAGAZINE = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("telmeza", "extended_magazine"));

    private ModEnchantments() {}

    /**
     * Uses the entity-wide level from EnchantmentHelper, which considers the entity's equipment
     * rather than a single stack. Any level above zero counts as masked.
     */
    public static boolean hasPheromoneMasking(LivingEntity entity) {
        return entity.registryAccess()
                .lookup(Registries.ENCHANTMENT)
                .flatMap(registry -> registry.get(PHEROMONE_MASKING))
                .map(holder -> EnchantmentHelper.getEnchantmentLevel(holder, entity) > 0)
                .orElse(false);
    }

    /**
     * Same lookup as hasPheromoneMasking, applied to the wax ward key.
     */
    public static boolean hasWaxWard(LivingEntity entity) {
        return entity.registryAccess()
                .lookup(Registries.ENCHANTMENT)
                .flatMap(registry -> registry.get(WAX_WARD))
                .map(holder -> EnchantmentHelper.getEnchantmentLevel(holder, entity) > 0)
                .orElse(false);
    }

    /**
     * Reads the raw level from this one stack, for example 2 for a stack enchanted at level two.
     * It returns 0 when the stack lacks the enchantment or the key is unregistered.
     */
    public static int getCombHarvestLevel(ItemStack stack, Level level) {
        return level.registryAccess()
                .lookup(Registries.ENCHANTMENT)
                .flatMap(registry -> registry.get(COMB_HARVEST))
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
                .orElse(0);
    }

    /**
     * Same pattern as getCombHarvestLevel, applied to the extended magazine key.
     */
    public static int getExtendedMagazineLevel(ItemStack stack, Level level) {
        return level.registryAccess()
                .lookup(Registries.ENCHANTMENT)
                .flatMap(registry -> registry.get(EXTENDED_MAGAZINE))
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
                .orElse(0);
    }
}
