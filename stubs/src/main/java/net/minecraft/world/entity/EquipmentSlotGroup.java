// Stand-in for Minecraft's EquipmentSlotGroup: groups of equipment slots for attribute modifiers.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY,
    MAINHAND,
    OFFHAND,
    HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    ARMOR,
    BODY
}
