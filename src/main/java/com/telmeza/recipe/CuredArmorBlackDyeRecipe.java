/*
 * Defines a crafting recipe in which one cured blightiron armor piece plus one black dye gives one
 * copy of that armor with a trim built from the curing pattern and the curing_black material.
 * Because assemble receives no level, matches stores the level's registry access in a per-thread
 * slot and assemble reads it back. This means matches must run on the same thread before assemble,
 * or assemble returns an empty stack. Both trim keys come from CuringArmorTrimRecipe, and
 * findArmor's grid scan serves both methods.
 */
package com.telmeza.recipe;

import com.mojang.serialization.MapCodec;
import com.telmeza.item.CuredBlightironArmorItem;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;

public class CuredArmorBlackDyeRecipe extends CustomRecipe {
    public static final CuredArmorBlackDyeRecipe INSTANCE = new CuredArmorBlackDyeRecipe();
    public static final MapCodec<CuredArmorBlackDyeRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, CuredArmorBlackDyeRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<CuredArmorBlackDyeRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    /**
     * Filled by matches and read by assemble; it stays null on any thread where matches has not
     * run.
     */
    private static final ThreadLocal<RegistryAccess> ACCESS = new ThreadLocal<>();

    @Override
    public boolean matches(CraftingInput input, Level level) {
        ACCESS.set(level.registryAccess());
        return findArmor(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack armor = findArmor(input);
        // When this is null, assemble returns an empty stack instead of failing.
        RegistryAccess access = ACCESS.get();
        if (armor == null || access == null) {
            return ItemStack.EMPTY;
        }

        // If a key is not registered, for example when the loaded data lacks the curing pattern or
        // the black material, get returns an empty Optional and the craft yields nothing.
        Optional<Holder.Reference<TrimPattern>> pattern = access.lookupOrThrow(Registries.TRIM_PATTERN)
                .get(CuringArmorTrimRecipe.PATTERN_KEY);
        Optional<Holder.Reference<TrimMaterial>> material = access.lookupOrThrow(Registries.TRIM_MATERIAL)
                .get(CuringArmorTrimRecipe.BLACK_MATERIAL_KEY);
        if (pattern.isEmpty() || material.isEmpty()) {
            return ItemStack.EMPTY;
        }

        ItemStack result = armor.copy();
        result.setCount(1);
        // Setting TRIM replaces any trim already on the armor, so a piece trimmed with another
        // material comes out with the black material instead.
        result.set(DataComponents.TRIM, new ArmorTrim(material.get(), pattern.get()));
        return result;
    }

    @Override
    public RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return SERIALIZER;
    }

    private static ItemStack findArmor(CraftingInput input) {
        // The two filled slots must be the armor and the dye.
        if (input.ingredientCount() != 2) {
            return null;
        }

        ItemStack armor = ItemStack.EMPTY;
        boolean dye = false;

        for (int index = 0; index < input.size(); index++) {
            ItemStack stack = input.getItem(index);
            if (stack.isEmpty()) {
                continue;
            }
            // This is matched by item class, so any item whose class is or extends
            // CuredBlightironArmorItem qualifies, whatever armor slot it fits.
            if (stack.getItem() instanceof CuredBlightironArmorItem) {
                if (!armor.isEmpty()) {
                    return null;
                }
                armor = stack;
            } else if (stack.is(Items.DYE.black())) {
                if (dye) {
                    return null;
                }
                dye = true;
            } else {
                return null;
            }
        }

        return !armor.isEmpty() && dye ? armor : null;
    }
}
