// Stand-in for Minecraft's PlacementInfo: the ingredients a recipe places.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

public final class PlacementInfo {
    private final List<Optional<Ingredient>> ingredients;

    private PlacementInfo(List<Optional<Ingredient>> ingredients) {
        this.ingredients = ingredients;
    }

    public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> ingredients) {
        return new PlacementInfo(List.copyOf(ingredients));
    }
}
