// Stand-in for Minecraft's Player: inventory, abilities, cooldowns and the messages shown to the player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private boolean spectator;

    protected Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || (abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL));
    }

    public boolean canBeSeenAsEnemy() {
        return !abilities.invulnerable && !spectator && isAlive();
    }

    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    public List<Component> getReceivedMessages() {
        return messages;
    }

    /**
     * Does nothing; Minecraft adds the stat to the player's statistics.
     */
    public void awardStat(Stat<?> stat) {
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) {
            return null;
        }
        // Spawns the item with no throw motion or pickup delay; Minecraft throws it forward and
        // delays pickup.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return inventory.getItem(inventory.getSelectedSlot());
        }
        return super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        // The inventory ticks each carried stack: the main slots (the selected one as the main hand), then the worn ones.
        if (level() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) {
                    stack.getItem().inventoryTick(stack, serverLevel, this, i == inventory.getSelectedSlot() ? EquipmentSlot.MAINHAND : null);
                }
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = slot == EquipmentSlot.MAINHAND ? ItemStack.EMPTY : getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    stack.getItem().inventoryTick(stack, serverLevel, this, slot);
                }
            }
        }
    }
}
