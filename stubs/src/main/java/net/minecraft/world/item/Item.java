// Stand-in for Minecraft's Item: only the members this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;
    private final @Nullable ResourceKey<Item> id;
    private final int maxStackSize;
    private final int maxDamage;
    private final @Nullable FoodProperties food;
    private final boolean blockDescriptionPrefix;
    private final @Nullable ResourceKey<TrimMaterial> trimMaterial;
    final @Nullable EntityType<?> spawnEggType;

    public Item(Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
        this.id = properties.id;
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.food = properties.food;
        this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
        this.trimMaterial = properties.trimMaterial;
        this.spawnEggType = properties.spawnEgg;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
    }

    /**
     * Removes one item whenever food is set, even for a player in creative, and gives no food or
     * effects, unlike the game.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        if (food != null) {
            stack.shrink(1);
        }
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // A fixed 32 ticks for any food, where the game reads the use time from the item's
        // consumable data.
        return food != null ? 32 : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return food != null ? ItemUseAnimation.EAT : ItemUseAnimation.NONE;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    public String getDescriptionId() {
        // With no id this stub still builds the item and gives item.unregistered, while the game
        // refuses to create an item whose id is unset.
        if (id == null) {
            return "item.unregistered";
        }
        String prefix = blockDescriptionPrefix ? "block." : "item.";
        return prefix + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    int maxDamage() {
        return maxDamage;
    }

    public @Nullable ResourceKey<TrimMaterial> trimMaterial() {
        return trimMaterial;
    }

    @Override
    public String toString() {
        return id == null ? "item" : id.identifier().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        @Nullable ResourceKey<Item> id;
        int maxStackSize = 64;
        int maxDamage;
        @Nullable Item craftingRemainder;
        @Nullable FoodProperties food;
        Rarity rarity = Rarity.COMMON;
        boolean blockDescriptionPrefix;
        @Nullable ResourceKey<TrimMaterial> trimMaterial;
        @Nullable ItemAttributeModifiers attributes;
        @Nullable EntityType<?> spawnEgg;
        @Nullable TagKey<Item> repairable;
        int enchantable;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainder = item;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties enchantable(int value) {
            this.enchantable = value;
            return this;
        }

        public Properties repairable(TagKey<Item> tag) {
            this.repairable = tag;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        /**
         * The factory is ignored, so the component is never added, while the game resolves it once
         * registries are loaded.
         */
        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> factory) {
            return this;
        }

        public Properties trimMaterial(ResourceKey<TrimMaterial> material) {
            this.trimMaterial = material;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEgg = type;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            this.attributes = modifiers;
            return this;
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            durability(type.getDurability(material.durability()));
            enchantable(material.enchantmentValue());
            repairable(material.repairIngredient());
            attributes(material.createAttributes(type));
            return component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), Optional.of(material.assetId())));
        }

        /**
         * Attack damage and speed are ignored and no block rules are added, where the game gives
         * swords attack attributes and fast cobweb mining.
         */
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, List.of(), 2);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, List.of(mineable("pickaxe", material)), 1);
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, List.of(mineable("axe", material)), 1);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, List.of(mineable("shovel", material)), 1);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, List.of(mineable("hoe", material)), 1);
        }

        private static Tool.Rule mineable(String tool, ToolMaterial material) {
            return new Tool.Rule(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/" + tool)), material.speed());
        }

        /**
         * Attack values and the material's incorrect-for-drops tag are left out, so this tool has
         * no attack attributes and no rule that denies drops, unlike the game.
         */
        private Properties tool(ToolMaterial material, List<Tool.Rule> rules, int damagePerBlock) {
            durability(material.durability());
            enchantable(material.enchantmentValue());
            repairable(material.repairItems());
            return component(DataComponents.TOOL, new Tool(rules, 1.0F, damagePerBlock));
        }
    }
}
