// Stand-in for Minecraft's PotionBrewing: the potion mixes a Builder recorded.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PotionBrewing {
    private final List<Mix> potionMixes;

    PotionBrewing(List<Mix> potionMixes) {
        this.potionMixes = potionMixes;
    }

    public List<Mix> potionMixes() {
        return potionMixes;
    }

    public boolean hasMix(ItemStack input, ItemStack ingredient) {
        return findMix(input, ingredient) != null;
    }

    public ItemStack mix(ItemStack ingredient, ItemStack input) {
        Mix mix = findMix(input, ingredient);
        if (mix == null) {
            return input;
        }
        ItemStack result = input.copy();
        result.set(DataComponents.POTION_CONTENTS, new PotionContents(mix.to()));
        return result;
    }

    private Mix findMix(ItemStack input, ItemStack ingredient) {
        PotionContents contents = input.get(DataComponents.POTION_CONTENTS);
        if (contents == null || contents.potion().isEmpty()) {
            return null;
        }
        for (Mix mix : potionMixes) {
            if (contents.is(mix.from()) && ingredient.is(mix.ingredient())) {
                return mix;
            }
        }
        return null;
    }

    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static class Builder {
        private final List<Mix> potionMixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            potionMixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(List.copyOf(potionMixes));
        }
    }
}
