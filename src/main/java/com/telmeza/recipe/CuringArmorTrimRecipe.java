/*
 * Defines a smithing-table recipe that applies the curing trim pattern. It takes a curing
 * template, an item from the trimmable-armor tag that is not blightiron armor, and an item from
 * the trim-materials tag. It also declares the trim keys that CuredArmorBlackDyeRecipe applies. As
 * in that recipe, matches records the level's registry access per thread so that assemble, which
 * receives only the input, can look up the pattern. The three ingredient getters also supply the
 * placement info.
 */
package com.telmeza.recipe;

import com.mojang.serialization.MapCodec;
import com.telmeza.item.BlightironArmorItem;
import com.telmeza.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.crafting.SmithingTrimRecipe;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;

public class CuringArmorTrimRecipe extends SimpleSmithingRecipe {
    public static final ResourceKey<TrimPattern> PATTERN_KEY = ResourceKey.create(
            Registries.TRIM_PATTERN,
            Identifier.fromNamespaceAndPath("telmeza", "curing")
    );
    public static final ResourceKey<TrimMaterial> MATERIAL_KEY = ResourceKey.create(
            Registries.TRIM_MATERIAL,
            Identifier.fromNamespaceAndPath("telmeza", "blightiron")
    );
    /**
     * CuredArmorBlackDyeRecipe applies this material together with PATTERN_KEY.
     */
    public static final ResourceKey<TrimMaterial> BLACK_MATERIAL_KEY = ResourceKey.create(
            Registries.TRIM_MATERIAL,
            Identifier.fromNamespaceAndPath("telmeza", "curing_black")
    );

    public static final CuringArmorTrimRecipe INSTANCE = new CuringArmorTrimRecipe();
    public static final MapCodec<CuringArmorTrimRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, CuringArmorTrimRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<CuringArmorTrimRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private static final ThreadLocal<RegistryAccess> ACCESS = new ThreadLocal<>();

    public CuringArmorTrimRecipe() {
        super(new Recipe.CommonInfo(true));
    }

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        // This is stored before the early return, so the slot holds this level's access even when
        // the call rejects the input.
        ACCESS.set(level.registryAccess());
        // Blightiron armor is rejected before the parent class checks the slots, even if it is in
        // the trimmable-armor tag, so this recipe never applies the curing trim to it.
        if (input.base().getItem() instanceof BlightironArmorItem) {
            return false;
        }
        return super.matches(input, level);
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        RegistryAccess access = ACCESS.get();
        if (access == null) {
            return ItemStack.EMPTY;
        }

        // If the curing pattern is missing from the loaded data, the craft yields nothing rather
        // than applying some other pattern.
        Optional<Holder.Reference<TrimPattern>> pattern = access.lookupOrThrow(Registries.TRIM_PATTERN).get(PATTERN_KEY);
        if (pattern.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // applyTrim takes the trim material from the addition item and combines it with the curing
        // pattern on the base.
        ItemStack trimmed = SmithingTrimRecipe.applyTrim(input.base(), input.addition(), pattern.get());
        return trimmed.isEmpty() ? ItemStack.EMPTY : trimmed;
    }

    @Override
    public Optional<Ingredient> templateIngredient() {
        return Optional.of(Ingredient.of(ModItems.CURING_TEMPLATE));
    }

    @Override
    public Ingredient baseIngredient() {
        return tagIngredient(ItemTags.TRIMMABLE_ARMOR);
    }

    @Override
    public Optional<Ingredient> additionIngredient() {
        return Optional.of(tagIngredient(ItemTags.TRIM_MATERIALS));
    }

    @Override
    public RecipeSerializer<? extends SimpleSmithingRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    protected PlacementInfo createPlacementInfo() {
        // The ingredients are listed in the order template, base, addition, which is the smithing
        // table's slot order.
        return PlacementInfo.createFromOptionals(List.of(
                templateIngredient(),
                Optional.of(baseIngredient()),
                additionIngredient()
        ));
    }

    /**
     * Builds the ingredient on each call from the tag's current contents in the built-in item
     * registry. If the tag has no items, it falls back to a single iron ingot instead of an empty
     * holder set.
     */
    private static Ingredient tagIngredient(TagKey<Item> tag) {
        List<Holder<Item>> holders = new ArrayList<>();
        BuiltInRegistries.ITEM.getTagOrEmpty(tag).forEach(holders::add);
        if (holders.isEmpty()) {
            return Ingredient.of(Items.IRON_INGOT);
        }
        return Ingredient.of(HolderSet.direct(holders));
    }
}
