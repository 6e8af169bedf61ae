// Stand-in for Minecraft's ItemStack: an item, a count and a map of data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());
    private final @Nullable Item item;
    private int count;
    /**
     * Damage is a plain field here, outside the component map, so get with the damage component
     * does not see it, unlike the game, which keeps damage as a data component.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count,
            item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.asItem().components));
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count, new LinkedHashMap<>(components));
        copy.damage = damage;
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) {
            copy.setCount(count);
        }
        return copy;
    }

    public ItemStack transmuteCopy(ItemLike item) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item.asItem(), count, new LinkedHashMap<>(components));
        copy.damage = damage;
        return copy;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        if (isEmpty()) {
            return false;
        }
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            if (holder.value() == item) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (this == EMPTY) {
            return null;
        }
        if (value == null) {
            return (T) components.remove(type);
        }
        return (T) components.put(type, value);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.maxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    /**
     * There is no unbreaking or creative check as in the game; when the item breaks, one is
     * removed and damage resets to zero for the rest of the stack.
     */
    public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
        if (!isDamageableItem()) {
            return;
        }
        damage += amount;
        if (damage >= item.maxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public float getDestroySpeed(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null ? tool.getMiningSpeed(state) : 1.0F;
    }

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getEnchantments());
        mutable.set(enchantment, level);
        set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
