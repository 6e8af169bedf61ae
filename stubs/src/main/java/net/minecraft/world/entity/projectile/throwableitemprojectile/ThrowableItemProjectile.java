// Stand-in for Minecraft's ThrowableItemProjectile: a thrown projectile that carries an item stack.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.EMPTY;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z,
            Level level, ItemStack stack) {
        super(type, x, y, z, level);
        setItem(stack);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level,
            ItemStack stack) {
        super(type, owner, level);
        setItem(stack);
    }

    /**
     * Returns null here, where the game declares this method abstract.
     */
    protected Item getDefaultItem() {
        return null;
    }

    public ItemStack getItem() {
        if (item.isEmpty() && getDefaultItem() != null) {
            return new ItemStack(getDefaultItem());
        }
        return item;
    }

    /**
     * Keeps the whole count, while the game stores a one-item copy.
     */
    public void setItem(ItemStack stack) {
        this.item = stack.copy();
    }
}
