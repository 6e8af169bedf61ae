package com.telmeza.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

/** Wood types and block set types of the infected and void chorus wood sets. */
public final class InfectedWoodTypes {
    public static final BlockSetType BLOCK_SET = BlockSetType.register(new BlockSetType("telmeza:infected"));
    public static final BlockSetType VOID_BLOCK_SET = BlockSetType.register(new BlockSetType("telmeza:void_chorus"));
    public static final WoodType WOOD = WoodType.register(new WoodType("telmeza:infected", BLOCK_SET));
    public static final WoodType VOID_WOOD = WoodType.register(new WoodType("telmeza:void_chorus", VOID_BLOCK_SET));

    private InfectedWoodTypes() {
    }
}
