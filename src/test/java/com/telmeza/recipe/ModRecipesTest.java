/*
 * Checks that the two custom crafting recipes are registered under their telmeza identifiers and
 * match only the right inputs. The compass lock takes a core compass with a crimson honeycomb but
 * not a vanilla one. The black-dye recipe accepts a cured blightiron helmet, and its result
 * carries a trim with the black material. An uncured helmet is refused.
 */
package com.telmeza.recipe;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.item.ModItems;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;

import org.junit.jupiter.api.Test;

class ModRecipesTest {
    @Test
    void compassLockTakesAnInfectedCombAndBlackDyeTrimsOnlyCuredArmor() throws Exception {
        // Booting gives the level that matches needs and fills the registries looked up below.
        ServerLevel level = HostMain.boot().overworld();
        // The recipe files' types name the registered serializers.
        assertSame(CoreCompassLockRecipe.SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse("telmeza:core_compass_lock")));
        assertSame(CuredArmorBlackDyeRecipe.SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse("telmeza:cured_armor_black_dye")));

        CoreCompassLockRecipe lock = CoreCompassLockRecipe.INSTANCE;
        assertTrue(lock.matches(grid(ModItems.CORE_COMPASS, ModItems.CRIMSON_HONEYCOMB), level));
        // A vanilla honeycomb in the same slot must not satisfy the lock.
        assertFalse(lock.matches(grid(ModItems.CORE_COMPASS, Items.HONEYCOMB), level));

        CuredArmorBlackDyeRecipe dye = CuredArmorBlackDyeRecipe.INSTANCE;
        CraftingInput helmet = grid(ModItems.CURED_BLIGHTIRON_HELMET, Items.DYE.black());
        assertTrue(dye.matches(helmet, level));
        // The assembled helmet's TRIM component must name CuringArmorTrimRecipe's black material.
        assertTrue(dye.assemble(helmet).get(DataComponents.TRIM).material().is(CuringArmorTrimRecipe.BLACK_MATERIAL_KEY));
        assertFalse(dye.matches(grid(ModItems.BLIGHTIRON_HELMET, Items.DYE.black()), level));
    }

    /**
     * Builds a 2-wide, 1-high crafting input with first on the left and second on the right.
     */
    private static CraftingInput grid(Item first, Item second) {
        return CraftingInput.of(2, 1, List.of(new ItemStack(first), new ItemStack(second)));
    }
}
