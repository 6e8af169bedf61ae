// Stand-in for Minecraft's ArmorMaterial.
package net.minecraft.world.item.equipment;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public record ArmorMaterial(int durability, Map<ArmorType, Integer> defense, int enchantmentValue,
                            Holder<SoundEvent> equipSound, float toughness, float knockbackResistance,
                            TagKey<Item> repairIngredient, ResourceKey<EquipmentAsset> assetId) {
    /**
     * Unlike Minecraft's, this adds no armor-toughness modifier, and BODY armor gets the chest
     * slot group.
     */
    public ItemAttributeModifiers createAttributes(ArmorType type) {
        EquipmentSlotGroup group = switch (type) {
            case HELMET -> EquipmentSlotGroup.HEAD;
            case LEGGINGS -> EquipmentSlotGroup.LEGS;
            case BOOTS -> EquipmentSlotGroup.FEET;
            default -> EquipmentSlotGroup.CHEST;
        };
        Identifier id = Identifier.withDefaultNamespace("armor." + type.getName());
        ItemAttributeModifiers modifiers = ItemAttributeModifiers.EMPTY.withModifierAdded(Attributes.ARMOR,
            new AttributeModifier(id, defense.getOrDefault(type, 0), AttributeModifier.Operation.ADD_VALUE), group);
        if (knockbackResistance > 0.0F) {
            modifiers = modifiers.withModifierAdded(Attributes.KNOCKBACK_RESISTANCE,
                new AttributeModifier(id, knockbackResistance, AttributeModifier.Operation.ADD_VALUE), group);
        }
        return modifiers;
    }
}
