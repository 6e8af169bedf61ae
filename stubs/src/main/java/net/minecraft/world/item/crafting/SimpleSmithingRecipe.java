// Stand-in for Minecraft's SimpleSmithingRecipe: a smithing recipe with common info.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public abstract class SimpleSmithingRecipe implements SmithingRecipe {
    protected final Recipe.CommonInfo commonInfo;

    public SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public abstract ItemStack assemble(SmithingRecipeInput input);

    @Override
    public abstract RecipeSerializer<? extends SimpleSmithingRecipe> getSerializer();

    protected abstract PlacementInfo createPlacementInfo();
}
