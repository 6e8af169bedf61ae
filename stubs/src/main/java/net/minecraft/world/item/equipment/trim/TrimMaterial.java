// Stand-in for Minecraft's TrimMaterial (data-driven registry entry).
package net.minecraft.world.item.equipment.trim;

import net.minecraft.network.chat.Component;

public record TrimMaterial(String assetName, Component description) {
}
