/*
 * Adds a Jade tooltip line pair for infected honey cauldrons: appendTooltip reads the strain and
 * fill level straight from the looked-at block state, so no server data provider is needed.
 */
package com.telmeza.compat.jade;

import com.telmeza.block.InfectedHoneyCauldronBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum InfectedHoneyCauldronProvider implements IBlockComponentProvider {
    INSTANCE;

    public static final Identifier UID = Identifier.fromNamespaceAndPath("telmeza", "infected_honey_cauldron");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (!(accessor.getBlock() instanceof InfectedHoneyCauldronBlock)) return;
        InfectedHoneyCauldronBlock.Strain strain = accessor.getBlockState().getValue(InfectedHoneyCauldronBlock.STRAIN);
        int level = accessor.getBlockState().getValue(InfectedHoneyCauldronBlock.LEVEL);
        // The strain line nests a second translation whose key ends in the strain's serialized
        // name, so every strain needs its own language entry.
        tooltip.add(Component.translatable("tooltip.telmeza.cauldron_strain", Component.translatable("tooltip.telmeza.cauldron_strain." + strain.getSerializedName())));
        // The level is shown against a fixed maximum of 3, e.g. level 2 reads as 2 of 3.
        tooltip.add(Component.translatable("tooltip.telmeza.cauldron_level", level, 3));
    }

    @Override
    public Identifier getUid() {
        return UID;
    }
}
