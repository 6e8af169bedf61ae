// Stand-in for Minecraft's SmithingTrimRecipe: only the members this mod calls.
package net.minecraft.world.item.crafting;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;

public class SmithingTrimRecipe {
    public static ItemStack applyTrim(ItemStack base, ItemStack addition, Holder<TrimPattern> pattern) {
        ResourceKey<TrimMaterial> key = addition.getItem().trimMaterial();
        if (key == null) {
            return ItemStack.EMPTY;
        }
        // This stub resolves the material against RegistryAccess.EMPTY, unlike Minecraft's
        // applyTrim, which takes the registry lookup from its caller.
        Optional<Holder.Reference<TrimMaterial>> material = RegistryAccess.EMPTY.lookupOrThrow(Registries.TRIM_MATERIAL).get(key);
        if (material.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ArmorTrim existing = base.get(DataComponents.TRIM);
        ArmorTrim trim = new ArmorTrim(material.get(), pattern);
        if (existing != null && existing.equals(trim)) {
            return ItemStack.EMPTY;
        }
        ItemStack result = base.copy();
        result.setCount(1);
        result.set(DataComponents.TRIM, trim);
        return result;
    }
}
