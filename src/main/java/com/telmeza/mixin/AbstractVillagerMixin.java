/*
 * Hooks the return of getOffers, decides per merchant whether conversion applies, then runs each
 * offer's costs and result through InfectedVillageLoot.convertStack. Offers are replaced in the
 * returned list in place, and only when something changed.
 */
package com.telmeza.mixin;

import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.worldgen.InfectedVillageLoot;
import com.telmeza.worldgen.ModBiomes;

import java.util.Optional;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swaps items in the trades offered by infected villagers and by wandering traders
 * inside infected biomes. Costs and results returned from {@link AbstractVillager#getOffers()}
 * are remapped to their infected counterparts.
 */
@Mixin(AbstractVillager.class)
public class AbstractVillagerMixin {

    @Inject(method = "getOffers", at = @At("RETURN"))
    private void telmeZa$remapInfectedTrades(CallbackInfoReturnable<MerchantOffers> cir) {
        AbstractVillager self = (AbstractVillager) (Object) this;
        if (!shouldConvert(self)) {
            return;
        }
        MerchantOffers offers = cir.getReturnValue();
        if (offers == null || offers.isEmpty()) {
            return;
        }
        for (int i = 0; i < offers.size(); i++) {
            MerchantOffer converted = convertOffer(offers.get(i));
            // Reference comparison works because convertOffer returns the very same instance when
            // nothing changed.
            if (converted != offers.get(i)) {
                offers.set(i, converted);
            }
        }
    }

    private static boolean shouldConvert(AbstractVillager self) {
        // Villagers convert according to their own infection state, wandering traders according to
        // the biome at their current block, and any other merchant never.
        if (self instanceof Villager) {
            return ParasiticBeeEntity.isInfectedVillager(self);
        }
        if (self instanceof WanderingTrader) {
            return ModBiomes.isInfected(self.level().getBiome(self.blockPosition()));
        }
        return false;
    }

    private static MerchantOffer convertOffer(MerchantOffer offer) {
        // Copies are passed so that whatever convertStack does to its argument cannot alter the
        // offer being inspected.
        ItemCost costA = convertCost(offer.getItemCostA());
        Optional<ItemCost> costB = offer.getItemCostB().map(AbstractVillagerMixin::convertCost);
        ItemStack result = InfectedVillageLoot.convertStack(offer.getResult().copy());
        // Costs are compared by reference, since convertCost returns the original object when the
        // item is unchanged. Cost B uses Optional equality, and the result is compared by item
        // only, so a result that differs only in count or components counts as unchanged.
        boolean changed = costA != offer.getItemCostA()
                || !costB.equals(offer.getItemCostB())
                || result.getItem() != offer.getResult().getItem();
        if (!changed) {
            return offer;
        }
        // Uses, max uses, xp, price multiplier, demand and special price diff are carried over so
        // the swap keeps trade progress and pricing.
        MerchantOffer next = new MerchantOffer(costA, costB, result,
                offer.getUses(), offer.getMaxUses(), offer.getXp(),
                offer.getPriceMultiplier(), offer.getDemand());
        next.setSpecialPriceDiff(offer.getSpecialPriceDiff());
        return next;
    }

    private static ItemCost convertCost(ItemCost cost) {
        ItemStack converted = InfectedVillageLoot.convertStack(cost.itemStack().copy());
        // Only the item is compared, so the original cost is kept whenever the item stays the
        // same, even if the count changed.
        if (converted.getItem() == cost.item().value()) {
            return cost;
        }
        return new ItemCost(converted.getItem(), converted.getCount());
    }
}
