/*
 * Registers the mod's Jade tooltip providers and defines one that replaces Jade's stock beehive
 * tooltip for four custom hive blocks. registerClient hooks the three client-side component
 * providers, while register hooks the candle's server data provider, which fills in the fuel value
 * the candle tooltip later reads. Each registration is wrapped in a catch of Throwable, so a
 * failure is logged as a warning and only these tooltips are lost.
 */
package com.telmeza.compat.jade;

import com.telmeza.TelmeZaMod;
import com.telmeza.block.BeeRepellentCandleBlock;
import com.telmeza.block.BeeRepellentCandleBlockEntity;
import com.telmeza.block.InfectedHoneyCauldronBlock;
import com.telmeza.block.ModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;

import snownee.jade.addon.vanilla.BeehiveProvider;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin("telmeza:plugin")
public class JadePlugin implements IWailaPlugin {

    /**
     * Uid of Jade's own beehive tooltip, used by CustomHiveProvider to strip those lines from the
     * custom hives.
     */
    public static final Identifier BEEHIVE = Identifier.fromNamespaceAndPath("jade", "beehive");
    public static final Identifier CUSTOM_UID = Identifier.fromNamespaceAndPath("telmeza", "custom_hive");

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        try {
            // Marks the custom hive uid as a client feature; it has no server data provider of its
            // own and reuses what Jade's beehive provider sends.
            registration.markAsClientFeature(CUSTOM_UID);
            // Registered against Block.class, so it is consulted for every block and appendTooltip
            // does its own filtering down to the four hive blocks.
            registration.registerBlockComponent(CustomHiveProvider.INSTANCE, Block.class);
            registration.registerBlockComponent(RepellentCandleProvider.INSTANCE, BeeRepellentCandleBlock.class);
            registration.registerBlockComponent(InfectedHoneyCauldronProvider.INSTANCE, InfectedHoneyCauldronBlock.class);
        } catch (Throwable t) {
            TelmeZaMod.LOGGER.warn("Jade client registration failed; hive/cauldron tooltips disabled", t);
        }
    }

    @Override
    public void register(IWailaCommonRegistration registration) {
        try {
            registration.registerBlockDataProvider(RepellentCandleProvider.INSTANCE, BeeRepellentCandleBlockEntity.class);
        } catch (Throwable t) {
            TelmeZaMod.LOGGER.warn("Jade common registration failed; candle fuel tooltip disabled", t);
        }
    }

    public enum CustomHiveProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            Block block = accessor.getBlock();
            if (block != ModBlocks.PARASITIC_HIVE && block != ModBlocks.CRIMSON_HIVE
                    && block != ModBlocks.WARPED_HIVE && block != ModBlocks.VOID_HIVE) return;
            // Removes the stock beehive lines so only the counts added below appear; this happens
            // before any early return, so a hive without bee data ends up with no bee or honey
            // lines at all.
            tooltip.remove(BEEHIVE);
            try {
                // Reuses the bee count byte decoded from Jade's beehive provider data instead of
                // sending a separate value.
                Byte beeData = BeehiveProvider.INSTANCE.decodeFromData(accessor).orElse(null);
                if (beeData == null) return;
                // Math.abs turns a negative byte into its magnitude, e.g. -3 counts as 3 bees.
                int hiveBees = Math.abs(beeData);
                int actualBees = 0;
                int honeyLevel = 0;
                if (accessor.getBlockEntity() instanceof BeehiveBlockEntity) {
                    honeyLevel = accessor.getBlockState().getValue(BeehiveBlock.HONEY_LEVEL);
                    actualBees = ((BeehiveBlockEntity) accessor.getBlockEntity()).getOccupantCount();
                }
                // Shows the larger of the sent count and the block entity's occupant count, e.g. 2
                // sent and 5 stored shows 5; honey stays 0 when there is no beehive block entity,
                // and the maximum is always shown as 20.
                int displayBees = Math.max(hiveBees, actualBees);
                int maxBees = 20;
                tooltip.add(Component.translatable("tooltip.telmeza.bees_count", displayBees, maxBees));
                tooltip.add(Component.translatable("tooltip.telmeza.honey_level", honeyLevel));
            } catch (Exception e) {
            }
        }

        @Override
        public int getDefaultPriority() {
            // A high priority value; the remove call above can only strip the stock beehive lines
            // if they were added before this provider runs.
            return 1000;
        }

        @Override
        public Identifier getUid() {
            return CUSTOM_UID;
        }
    }
}
