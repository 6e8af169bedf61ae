/*
 * Checks blightiron armor and the curing trim recipe. The first test equips a full set on a server
 * player and runs two ticks. It expects higher speed and attack damage, with wither, poison and
 * venom cleared, and exactly one message containing set_active. After the boots are removed and
 * one more tick runs, both attributes must return to base. The second test gets the curing trim
 * recipe from its registered serializer. It checks that the recipe matches template, iron
 * chestplate and ingot and applies the curing pattern and material.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.effect.ModEffects;
import com.telmeza.recipe.CuringArmorTrimRecipe;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

import org.junit.jupiter.api.Test;

class BlightironArmorTest {
    @Test
    void serverTickGivesTheFullSetBonusOnceAndTakesItAwayWithAPiece() throws Exception {
        MinecraftServer server = HostMain.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "wearer");
        // The player is placed far along negative x so that other tests' entities stay away.
        player.setPos(-900, 64, 0);
        level.addFreshEntity(player);
        // Adding the player to the player list lets the server tick reach it; the player is
        // removed again at the end.
        server.getPlayerList().getPlayers().add(player);
        // The base values are read before any armor is worn, so each later comparison is against
        // no armor.
        double baseSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
        double baseDamage = player.getAttribute(Attributes.ATTACK_DAMAGE).getValue();
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.BLIGHTIRON_HELMET));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.BLIGHTIRON_CHESTPLATE));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.BLIGHTIRON_LEGGINGS));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.BLIGHTIRON_BOOTS));
        player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        player.addEffect(new MobEffectInstance(ModEffects.infectedVenomHolder(), 200));

        // Two ticks with one set_active message show that the bonus is announced once, not on
        // every tick.
        HostMain.tick();
        HostMain.tick();

        assertTrue(player.getAttribute(Attributes.MOVEMENT_SPEED).getValue() > baseSpeed);
        assertTrue(player.getAttribute(Attributes.ATTACK_DAMAGE).getValue() > baseDamage);
        assertFalse(player.hasEffect(MobEffects.WITHER));
        assertFalse(player.hasEffect(MobEffects.POISON));
        assertFalse(player.hasEffect(ModEffects.infectedVenomHolder()));
        assertEquals(1, player.getReceivedMessages().stream()
                .filter(message -> message.getString().contains("set_active")).count());

        // Removing only one piece breaks the full set.
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        HostMain.tick();

        // The tight tolerance requires the attribute modifiers to be fully removed, not just
        // reduced.
        assertEquals(baseSpeed, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        assertEquals(baseDamage, player.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
        server.getPlayerList().getPlayers().remove(player);
    }

    @Test
    @SuppressWarnings("unchecked")
    void curingTrimRecipeTrimsAnIronChestplateWithTheCuringPatternInBlightiron() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        // The recipe comes from the serializer's codec default, so no recipe data file is needed.
        SimpleSmithingRecipe recipe = ((RecipeSerializer<SimpleSmithingRecipe>) BuiltInRegistries.RECIPE_SERIALIZER
                .getValue(Identifier.fromNamespaceAndPath("telmeza", "curing_armor_trim"))).codec().codec().defaultValue();
        SmithingRecipeInput input = new SmithingRecipeInput(new ItemStack(ModItems.CURING_TEMPLATE),
                new ItemStack(Items.IRON_CHESTPLATE), new ItemStack(ModItems.BLIGHTIRON_INGOT));
        assertTrue(recipe.matches(input, level));
        // The assembled chestplate carries a TRIM component whose pattern and material are then
        // checked.
        ArmorTrim trim = recipe.assemble(input).get(DataComponents.TRIM);
        assertTrue(trim.pattern().is(CuringArmorTrimRecipe.PATTERN_KEY));
        assertTrue(trim.material().is(CuringArmorTrimRecipe.MATERIAL_KEY));
    }
}
