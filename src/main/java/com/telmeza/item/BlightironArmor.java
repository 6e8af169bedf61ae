/*
 * Defines the Blightiron armor material, builds per-piece item properties and answers the set and
 * boots checks that other code uses for immunity decisions. hasFullSet underlies the effect,
 * damage and Venom checks, while tickPlayer adds or removes the two transient set modifiers and
 * strips the blocked effects on each call. The cured set is consulted only for Venom and
 * vegetation immunity.
 */
package com.telmeza.item;

import com.telmeza.effect.ModEffects;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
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
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Shared material + per-piece properties for the Blightiron armor set.
 *
 * <p>Set mechanics live in {@link #tickPlayer(Player)}: a full set gives the wearer
 * +20 % attack damage (via {@link #SET_DAMAGE}) and +10 % speed (via {@link #SET_SPEED})
 * and clears Wither, Poison and Infected Venom. Each piece lowers max health by 2.</p>
 */
public final class BlightironArmor {

    /**
     * Equipment asset key for the set's worn-armor appearance, passed to MATERIAL as its last
     * argument.
     */
    public static final ResourceKey<EquipmentAsset> ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID,
            Identifier.fromNamespaceAndPath("telmeza", "blightiron")
    );

    /**
     * Item tag of valid repair ingredients; BlightironTools reuses it, so armor and tools repair
     * with the same items.
     */
    public static final TagKey<Item> REPAIR_TAG = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("telmeza", "repairs_blightiron_armor")
    );

    /**
     * Arguments in order: durability multiplier 15, defense per armor type (full humanoid set
     * 2+5+6+2 = 15 points), enchantability 9, equip sound, zero toughness, zero knockback
     * resistance, repair tag and asset.
     */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial(
            15,
            Map.of(
                    ArmorType.BOOTS, 2,
                    ArmorType.LEGGINGS, 5,
                    ArmorType.CHESTPLATE, 6,
                    ArmorType.HELMET, 2,
                    ArmorType.BODY, 5
            ),
            9,
            SoundEvents.ARMOR_EQUIP_IRON,
            0.0F,
            0.0F,
            REPAIR_TAG,
            ASSET
    );

    /**
     * Fixed ids let tickPlayer detect and remove its own modifiers without holding the instances.
     */
    private static final Identifier SET_DAMAGE_ID = Identifier.fromNamespaceAndPath(
            "telmeza", "blightiron_set_damage");
    private static final Identifier SET_SPEED_ID = Identifier.fromNamespaceAndPath(
            "telmeza", "blightiron_set_speed");

    /**
     * ADD_MULTIPLIED_TOTAL scales the final value: attack damage of 6 becomes 6 × 1.2 = 7.2, and
     * with SET_SPEED a speed of 0.1 becomes 0.11.
     */
    private static final AttributeModifier SET_DAMAGE = new AttributeModifier(
            SET_DAMAGE_ID, 0.2D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    private static final AttributeModifier SET_SPEED = new AttributeModifier(
            SET_SPEED_ID, 0.1D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    private BlightironArmor() {
    }

    /**
     * Builds properties for one piece: the material's normal armor attributes plus a -2 max health
     * modifier bound to that piece's slot group. Each armor type gets its own modifier id, so four
     * pieces stack to -8 instead of replacing one another.
     */
    public static Item.Properties itemProperties(String name, ArmorType type) {
        EquipmentSlotGroup group = switch (type) {
            case HELMET -> EquipmentSlotGroup.HEAD;
            case CHESTPLATE -> EquipmentSlotGroup.CHEST;
            case LEGGINGS -> EquipmentSlotGroup.LEGS;
            case BOOTS -> EquipmentSlotGroup.FEET;
            // BODY and any other non-humanoid type fall back to the head group.
            default -> EquipmentSlotGroup.HEAD;
        };
        ItemAttributeModifiers modifiers = MATERIAL.createAttributes(type)
                .withModifierAdded(
                        Attributes.MAX_HEALTH,
                        new AttributeModifier(
                                Identifier.fromNamespaceAndPath("telmeza",
                                        "blightiron_health_" + type.getName()),
                                -2.0D,
                                AttributeModifier.Operation.ADD_VALUE
                        ),
                        group
                );
        // The name becomes the item id path under the telmeza namespace.
        return new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("telmeza", name)))
                .humanoidArmor(MATERIAL, type)
                .attributes(modifiers);
    }

    /**
     * Matches only BlightironArmorItem instances; cured pieces are checked separately through
     * CuredBlightironArmor.
     */
    public static boolean isBlightironPiece(Item item) {
        return item instanceof BlightironArmorItem;
    }

    /**
     * All four humanoid slots must hold Blightiron pieces; any empty or foreign slot fails the
     * check.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return isBlightironPiece(entity.getItemBySlot(EquipmentSlot.HEAD).getItem())
                && isBlightironPiece(entity.getItemBySlot(EquipmentSlot.CHEST).getItem())
                && isBlightironPiece(entity.getItemBySlot(EquipmentSlot.LEGS).getItem())
                && isBlightironPiece(entity.getItemBySlot(EquipmentSlot.FEET).getItem());
    }

    /** Full set OR full purified (cured) set blocks Infected Venom completely. */
    public static boolean immuneToInfectedVenom(LivingEntity entity) {
        return hasFullSet(entity) || CuredBlightironArmor.hasFullSet(entity);
    }

    /** Walking pass: Blightiron boots or cured Blightiron boots. */
    public static boolean immuneToInfectedVegetation(LivingEntity entity) {
        Item feet = entity.getItemBySlot(EquipmentSlot.FEET).getItem();
        return isBlightironPiece(feet) || CuredBlightironArmor.isCuredPiece(feet);
    }

    /** Matches Infected Venom either by the ModEffects field or by its registry holder. */
    public static boolean isInfectedVenomEffect(MobEffectInstance instance) {
        // A null instance never counts as Venom.
        if (instance == null) {
            return false;
        }
        // Identity comparison against the field, skipped when the field is unset; the holder
        // lookup then decides, and a null holder means no match.
        if (ModEffects.INFECTED_VENOM != null
                && instance.getEffect().value() == ModEffects.INFECTED_VENOM) {
            return true;
        }
        Holder<MobEffect> holder = ModEffects.infectedVenomHolder();
        return holder != null && instance.is(holder);
    }

    public static boolean immuneToEffect(LivingEntity entity, MobEffectInstance instance) {
        // Only the uncured full set blocks Wither, Poison and Venom here, unlike
        // immuneToInfectedVenom, which also accepts the cured set.
        if (!hasFullSet(entity)) {
            return false;
        }
        return instance.is(MobEffects.WITHER)
                || instance.is(MobEffects.POISON)
                || isInfectedVenomEffect(instance);
    }

    public static boolean immuneToDamage(LivingEntity entity, DamageSource source) {
        if (!hasFullSet(entity)) {
            return false;
        }
        // Both the Wither effect damage type and wither skull hits are covered.
        return source.is(DamageTypes.WITHER) || source.is(DamageTypes.WITHER_SKULL);
    }

    public static void tickPlayer(Player player) {
        boolean fullSet = hasFullSet(player);
        AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);

        // Read before applyOrClear, so it tells whether the set was already active on the previous
        // call; false together with a full set marks the call on which the set was completed.
        boolean hadSpeed = speed != null && speed.hasModifier(SET_SPEED_ID);

        // Runs for both outcomes, so taking off a piece removes the bonuses on the next call.
        applyOrClear(attackDamage, SET_DAMAGE, fullSet);
        applyOrClear(speed, SET_SPEED, fullSet);

        if (!fullSet) {
            return;
        }

        // Effects are stripped on every call while the full set is worn.
        player.removeEffect(MobEffects.WITHER);
        player.removeEffect(MobEffects.POISON);
        Holder<MobEffect> venom = ModEffects.infectedVenomHolder();
        if (venom != null) {
            player.removeEffect(venom);
        }

        // The activation message is sent only on the server and only on the call where the speed
        // modifier was newly added.
        if (!hadSpeed && !player.level().isClientSide()) {
            player.sendOverlayMessage(
                    Component.translatable("message.telmeza.blightiron.set_active")
                            .withStyle(ChatFormatting.GREEN)
            );
        }
    }

    /**
     * A null attribute is ignored. Adding updates an existing modifier with the same id, so
     * repeated calls never stack the bonus; removal is attempted only when the modifier is
     * present.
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
