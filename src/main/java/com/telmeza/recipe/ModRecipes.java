/*
 * Registers the three custom recipe serializers with the shared RECIPE_SERIALIZERS registry under
 * core_compass_lock, curing_armor_trim and cured_armor_black_dye. Each supplier returns the static
 * SERIALIZER of its recipe class.
 */
package com.telmeza.recipe;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.world.item.crafting.RecipeSerializer;

public final class ModRecipes {
    public static final ParasiticRegistrySupplier<RecipeSerializer<?>> CORE_COMPASS_LOCK_SUPPLIER =
            ModRegistries.RECIPE_SERIALIZERS.register("core_compass_lock", () -> CoreCompassLockRecipe.SERIALIZER);
    public static final ParasiticRegistrySupplier<RecipeSerializer<?>> CURING_ARMOR_TRIM_SUPPLIER =
            ModRegistries.RECIPE_SERIALIZERS.register("curing_armor_trim", () -> CuringArmorTrimRecipe.SERIALIZER);
    public static final ParasiticRegistrySupplier<RecipeSerializer<?>> CURED_ARMOR_BLACK_DYE_SUPPLIER =
            ModRegistries.RECIPE_SERIALIZERS.register("cured_armor_black_dye", () -> CuredArmorBlackDyeRecipe.SERIALIZER);

    private ModRecipes() {}

    /**
     * The body is empty, but calling it initializes this class, and class initialization runs the
     * three static registrations above.
     */
    public static void register() {
    }
}
