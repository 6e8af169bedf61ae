/*
 * Shows a bee repellent candle's burn state, remaining fuel and repellent radius in Jade. On the
 * server, appendServerData copies the block entity's fuel ticks into the tooltip data under
 * FuelTicks; on the client, appendTooltip reads that number back and combines it with the lit and
 * fueled block state properties and the configured radius.
 */
package com.telmeza.compat.jade;

import com.telmeza.block.BeeRepellentCandleBlock;
import com.telmeza.block.BeeRepellentCandleBlockEntity;
import com.telmeza.config.ModConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum RepellentCandleProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    public static final Identifier UID = Identifier.fromNamespaceAndPath("telmeza", "repellent_candle");
    private static final String FUEL_TICKS = "FuelTicks";

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (!(accessor.getBlockState().getBlock() instanceof BeeRepellentCandleBlock)) return;
        boolean lit = accessor.getBlockState().getValue(BeeRepellentCandleBlock.LIT);
        boolean fueled = accessor.getBlockState().getValue(BeeRepellentCandleBlock.FUELED);
        // A missing key reads as 0 and negative values clamp to 0, so the fuel line never shows
        // below zero.
        int fuelTicks = Math.max(0, accessor.getServerData().getIntOr(FUEL_TICKS, 0));
        // Converts at 20 ticks per second with integer division, e.g. 2410 ticks shows 120
        // seconds.
        int fuelSeconds = fuelTicks / 20;
        // The radius has a floor of 2 and is rounded up, e.g. the default 13.0 shows 13, 12.2
        // shows 13 and 1.0 shows 2.
        int radius = (int) Math.ceil(Math.max(2.0, ModConfig.get().candleRepellentRadius));

        Component stateText = Component.translatable(lit ? "tooltip.telmeza.candle_state_lit" : "tooltip.telmeza.candle_state_unlit");
        Component fuelText = Component.translatable(fueled ? "tooltip.telmeza.candle_fuel_state_fueled" : "tooltip.telmeza.candle_fuel_state_empty");

        tooltip.add(Component.translatable("tooltip.telmeza.candle_fuel", fuelSeconds));
        tooltip.add(Component.translatable("tooltip.telmeza.candle_state", stateText, fuelText));
        tooltip.add(Component.translatable("tooltip.telmeza.candle_radius", radius));
    }

    @Override
    public Identifier getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof BeeRepellentCandleBlockEntity candle) {
            data.putInt(FUEL_TICKS, candle.getFuelTicks());
        }
    }
}
