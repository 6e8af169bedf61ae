// Stand-in for Minecraft's Potions: the vanilla potions this mod names, registered under minecraft:<name>.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only water and awkward are registered, on class load.
 */
public class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> AWKWARD = register("awkward");

    private static Holder<Potion> register(String name) {
        Potion potion = Registry.register(BuiltInRegistries.POTION, Identifier.withDefaultNamespace(name), new Potion(name));
        return BuiltInRegistries.POTION.wrapAsHolder(potion);
    }
}
