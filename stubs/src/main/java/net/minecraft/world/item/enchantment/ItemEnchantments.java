// Stand-in for Minecraft's ItemEnchantments: enchantment holders with their levels.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> enchantments;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
        this.enchantments = enchantments;
    }

    /**
     * This stub finds the level by scanning entries and matching holders through same, unlike
     * Minecraft, which looks the holder up directly as a map key.
     */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet()) {
            if (same(entry.getKey(), enchantment)) {
                return entry.getValue();
            }
        }
        return 0;
    }

    public Set<Holder<Enchantment>> keySet() {
        return Collections.unmodifiableSet(enchantments.keySet());
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

    static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        return a.is(b) || a.value() != null && a.value() == b.value();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments that && enchantments.equals(that.enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

        public Mutable(ItemEnchantments base) {
            enchantments.putAll(base.enchantments);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            enchantments.keySet().removeIf(key -> same(key, enchantment));
            if (level > 0) {
                enchantments.put(enchantment, Math.min(level, 255));
            }
        }

        public ItemEnchantments toImmutable() {
            return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(new LinkedHashMap<>(enchantments));
        }
    }
}
