/*
 * Defines a crafting recipe that takes one core compass and one item matching
 * HiveHarvestHelper.INFECTED_HONEYCOMBS and returns one copy of the compass with its skip index
 * raised by one and its lock cleared. Both matches and assemble use the same find scan, so the
 * grid is checked the same way each time. The recipe holds no state of its own, so one shared
 * INSTANCE backs both codecs and the serializer.
 */
package com.telmeza.recipe;

import com.mojang.serialization.MapCodec;
import com.telmeza.item.CoreCompassItem;
import com.telmeza.item.HiveHarvestHelper;
import com.telmeza.item.ModItems;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class CoreCompassLockRecipe extends CustomRecipe {
    public static final CoreCompassLockRecipe INSTANCE = new CoreCompassLockRecipe();
    /**
     * MapCodec.unit and StreamCodec.unit write nothing and always decode to INSTANCE, so a recipe
     * entry needs no fields beyond its type.
     */
    public static final MapCodec<CoreCompassLockRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, CoreCompassLockRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<CoreCompassLockRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return find(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack compass = find(input);
        if (compass == null) {
            return ItemStack.EMPTY;
        }
        // The copy keeps the compass's other data; the count is set to 1 so the result is a single
        // compass even if the grid stack holds more.
        ItemStack result = compass.copy();
        result.setCount(1);
        // The skip index is read from the copy, so the grid compass is left unchanged; a compass
        // at skip index 2 comes out at 3 with no lock.
        CoreCompassItem.setSkipIndex(result, CoreCompassItem.getSkipIndex(result) + 1);
        CoreCompassItem.clearLock(result);
        return result;
    }

    @Override
    public RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return SERIALIZER;
    }

    private static ItemStack find(CraftingInput input) {
        // Requiring exactly two filled slots rejects any other count before the loop runs, so the
        // loop only has to catch duplicates and foreign items.
        if (input.ingredientCount() != 2) {
            return null;
        }

        ItemStack compass = ItemStack.EMPTY;
        boolean honeycomb = false;
        for (int index = 0; index < input.size(); index++) {
            ItemStack stack = input.getItem(index);
            if (stack.isEmpty()) {
                continue;
            }
            if (stack.is(ModItems.CORE_COMPASS)) {
                if (!compass.isEmpty()) {
                    return null;
                }
                compass = stack;
            } else if (stack.is(HiveHarvestHelper.INFECTED_HONEYCOMBS)) {
                if (honeycomb) {
                    return null;
                }
                honeycomb = true;
            } else {
                return null;
            }
        }

        // Returns the grid's own stack rather than a copy, which is why assemble copies it before
        // changing anything.
        return !compass.isEmpty() && honeycomb ? compass : null;
    }
}
