/*
 * Defines the cured armor set's material and equipment asset, builds item properties for each
 * piece, and applies the full-set bonus. createCanonicalStack returns a piece already carrying the
 * Curing trim pattern in diamond, which is the form the smithing flow is described as producing.
 * hasFullSet gates the other checks: immuneToEffect and immuneToDamage answer whether wither,
 * poison or infected venom should be ignored. Each call of tickPlayer adds or removes two
 * transient attribute modifiers and strips those effects while the set is worn. Modifiers are
 * found and removed by their fixed identifiers, so both calls agree on which modifier belongs to
 * the set.
 */
package com.telmeza.item;

import com.telmeza.effect.ModEffects;
import com.telmeza.recipe.CuringArmorTrimRecipe;

import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.item.equipment.trim.TrimPattern;

/**
 * Cured Blightiron set helpers. Smith blightiron armor + diamond with the Curing Trim template.
 */
public final class CuredBlightironArmor {
    /**
     * Equipment asset key under the vanilla equipment asset root; MATERIAL points at it so worn
     * pieces take their model textures from this asset.
     */
    public static final ResourceKey<EquipmentAsset> ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID,
            Identifier.fromNamespaceAndPath("telmeza", "cured_blightiron")
    );

    /**
     * Items in this tag are the repair ingredient for every piece built with MATERIAL.
     */
    public static final TagKey<Item> REPAIR_TAG = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("telmeza", "repairs_cured_blightiron_armor")
    );

    /**
     * Argument order follows the ArmorMaterial record: durability multiplier 18, defense per armor
     * type (helmet 2, chestplate 6, leggings 5, boots 2, plus 5 for the body slot), enchantability
     * 12, equip sound, then zero toughness and zero knockback resistance.
     */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial(
            18,
            Map.of(
                    ArmorType.BOOTS, 2,
                    ArmorType.LEGGINGS, 5,
                    ArmorType.CHESTPLATE, 6,
                    ArmorType.HELMET, 2,
                    ArmorType.BODY, 5
            ),
            12,
            SoundEvents.ARMOR_EQUIP_IRON,
            0.0f,
            0.0f,
            REPAIR_TAG,
            ASSET
    );

    /**
     * Fixed ids let applyOrClear update the same modifier in place and let tickPlayer test whether
     * the bonus was already active.
     */
    private static final Identifier SET_DAMAGE_ID = Identifier.fromNamespaceAndPath("telmeza", "cured_blightiron_set_damage");
    private static final Identifier SET_SPEED_ID = Identifier.fromNamespaceAndPath("telmeza", "cured_blightiron_set_speed");

    /**
     * ADD_MULTIPLIED_TOTAL scales the final attack value by 1 + 0.10, so a total of 7.0 after all
     * other modifiers becomes 7.7.
     */
    private static final AttributeModifier SET_DAMAGE = new AttributeModifier(
            SET_DAMAGE_ID,
            0.10,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
    );

    /**
     * Scales final movement speed by 1.05; a player base of 0.1 becomes 0.105.
     */
    private static final AttributeModifier SET_SPEED = new AttributeModifier(
            SET_SPEED_ID,
            0.05,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
    );

    /**
     * Holds only static members, so it has no instances.
     */
    private CuredBlightironArmor() {
    }

    /**
     * Sets the item id to telmeza:path and applies MATERIAL's stats for the given armor type, so
     * all pieces share one material.
     */
    public static Item.Properties itemProperties(String path, ArmorType type) {
        return new Item.Properties()
                .setId(ResourceKey.create(
                        Registries.ITEM,
                        Identifier.fromNamespaceAndPath("telmeza", path)
                ))
                .humanoidArmor(MATERIAL, type);
    }

    /**
     * Looks up the trim pattern named by the recipe's PATTERN_KEY and the diamond trim material
     * through the supplied registries.
     */
    public static ItemStack createCanonicalStack(Item item, HolderLookup.Provider holders) {
        ItemStack stack = new ItemStack(item);
        Optional<Holder.Reference<TrimPattern>> pattern = holders.lookup(Registries.TRIM_PATTERN)
                .flatMap(reg -> reg.get(CuringArmorTrimRecipe.PATTERN_KEY));
        Optional<Holder.Reference<TrimMaterial>> material = holders.lookup(Registries.TRIM_MATERIAL)
                .flatMap(reg -> reg.get(TrimMaterials.DIAMOND));
        // Needs both registry entries; if either registry or entry is absent, the stack is
        // returned without a trim rather than with a partial one.
        if (pattern.isPresent() && material.isPresent()) {
            stack.set(DataComponents.TRIM, new ArmorTrim(material.get(), pattern.get()));
        }
        return stack;
    }

    /**
     * Tests only the item class, so the trim component on the stack plays no part in set
     * detection.
     */
    public static boolean isCuredPiece(Item item) {
        return item instanceof CuredBlightironArmorItem;
    }

    /**
     * Needs all four armor slots; an empty slot holds an empty stack whose item is not a cured
     * piece, so the result is false.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return isCuredPiece(entity.getItemBySlot(EquipmentSlot.HEAD).getItem())
                && isCuredPiece(entity.getItemBySlot(EquipmentSlot.CHEST).getItem())
                && isCuredPiece(entity.getItemBySlot(EquipmentSlot.LEGS).getItem())
                && isCuredPiece(entity.getItemBySlot(EquipmentSlot.FEET).getItem());
    }

    /**
     * Without the full set no effect is blocked; with it, wither, poison and whatever
     * BlightironArmor accepts as infected venom are blocked.
     */
    public static boolean immuneToEffect(LivingEntity entity, MobEffectInstance instance) {
        if (!hasFullSet(entity)) {
            return false;
        }
        return instance.is(MobEffects.WITHER)
                || instance.is(MobEffects.POISON)
                || BlightironArmor.isInfectedVenomEffect(instance);
    }

    /**
     * Covers both wither damage types, from the effect and from skull projectiles; all other
     * sources go through.
     */
    public static boolean immuneToDamage(LivingEntity entity, DamageSource source) {
        if (!hasFullSet(entity)) {
            return false;
        }
        return source.is(DamageTypes.WITHER) || source.is(DamageTypes.WITHER_SKULL);
    }

    public static void tickPlayer(Player player) {
        boolean fullSet = hasFullSet(player);
        AttributeInstance damage = player.getAttribute(Attributes.ATTACK_DAMAGE);
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Read before applyOrClear runs, so it reports the state from the previous call and marks
        // the moment the set becomes complete.
        boolean hadSpeed = speed != null && speed.hasModifier(SET_SPEED_ID);

        applyOrClear(damage, SET_DAMAGE, fullSet);
        applyOrClear(speed, SET_SPEED, fullSet);

        if (fullSet) {
            // Clears these effects even when they were applied before the set was completed.
            player.removeEffect(MobEffects.WITHER);
            player.removeEffect(MobEffects.POISON);
            Holder<MobEffect> venom = ModEffects.infectedVenomHolder();
            // The venom holder may be null, and removal is skipped in that case.
            if (venom != null) {
                player.removeEffect(venom);
            }
            // Sends the overlay only on the server and only when the speed modifier was not yet
            // present, so it appears once when the set is completed rather than on every call.
            if (!hadSpeed && !player.level().isClientSide()) {
                player.sendOverlayMessage(Component.translatable("message.telmeza.cured_blightiron.set_active")
                        .withStyle(ChatFormatting.AQUA));
            }
        }
    }

    /**
     * A null attribute is ignored; enabling adds or refreshes a transient modifier, which is not
     * saved with the entity, and disabling removes it only when it is present.
     */
    private static void applyOrClear(AttributeInstance attribute, AttributeModifier modifier, boolean enabled) {
        if (attribute == null) {
            return;
        }
        if (enabled) {
            attribute.addOrUpdateTransientModifier(modifier);
        } else if (attribute.hasModifier(modifier.id())) {
            attribute.removeModifier(modifier.id());
        }
    }
}
