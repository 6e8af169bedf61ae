package com.telmeza.block;

import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Grass block of infected ground; keeps the vanilla {@link SnowyBlock#SNOWY} state. */
public class InfectedGrassBlock extends SnowyBlock {
    public InfectedGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
