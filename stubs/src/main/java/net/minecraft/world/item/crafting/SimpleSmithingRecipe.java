// Stand-in for Minecraft's SimpleSmithingRecipe: a smithing recipe with common info.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public abstract class SimpleSmithingRecipe implements SmithingRecipe {
    protected final Recipe.CommonInfo commonInfo;
    private PlacementInfo placementInfo;

    public SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public abstract ItemStack assemble(SmithingRecipeInput input);

    @Override
    public abstract RecipeSerializer<? extends SimpleSmithingRecipe> getSerializer();

    public PlacementInfo placementInfo() {
        if (placementInfo == null) {
            placementInfo = createPlacementInfo();
        }
        return placementInfo;
    }

    protected abstract PlacementInfo createPlacementInfo();
}
