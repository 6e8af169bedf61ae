/*
 * Points a compass needle at infected grove cores by writing a LodestoneTracker component on each
 * server inventory tick. The skip index and an optional locked core column live in the stack's
 * custom data; trackerFor reads them, searches InfectedGrovePlacement only when no lock applies,
 * and stores a lock when it picks a core by skip index. clearLock drops the lock so the next tick
 * picks again from the holder's current position.
 */
package com.telmeza.item;

import com.telmeza.worldgen.InfectedGrovePlacement;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Core Compass — a lodestone-style compass that points at infected grove core centers.
 *
 * <p>With a skip index of 0 it follows the nearest core; a higher skip index picks a later
 * core from the sorted list and locks onto it. Overworld-only — elsewhere the needle wobbles.
 * While held, the distance to the target is shown once per second.</p>
 */
public class CoreCompassItem extends Item {

    /** Search radius, in cells, passed to {@link InfectedGrovePlacement#findCoreCentersSorted}. */
    public static final int SEARCH_CELL_RADIUS = 8;

    /**
     * Custom-data keys; a lock is valid only while both coordinate keys are present.
     */
    private static final String SKIP_KEY = "CoreSkip";
    private static final String LOCK_X_KEY = "CoreLockX";
    private static final String LOCK_Z_KEY = "CoreLockZ";

    public CoreCompassItem(Properties properties) {
        super(properties);
    }

    /** Next-core skip index (0 = nearest). */
    public static int getSkipIndex(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        // Missing or empty data and negative stored values all read as 0, the first core.
        if (custom == null || custom.isEmpty()) {
            return 0;
        }
        CompoundTag tag = custom.copyTag();
        return Math.max(0, tag.getIntOr(SKIP_KEY, 0));
    }

    public static void setSkipIndex(ItemStack stack, int skipIndex) {
        // Negative indices are clamped to 0 on write as well; other keys in the custom data are
        // left as they are.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag ->
                tag.putInt(SKIP_KEY, Math.max(0, skipIndex)));
    }

    /** Column position (y = 0) of the locked core, or {@code null} if unlocked. */
    @Nullable
    public static BlockPos getLockedCore(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        if (custom == null || custom.isEmpty()) {
            return null;
        }
        CompoundTag tag = custom.copyTag();
        // A lock missing either coordinate counts as no lock.
        if (!tag.contains(LOCK_X_KEY) || !tag.contains(LOCK_Z_KEY)) {
            return null;
        }
        // Y is fixed at 0 because only X and Z are stored.
        return new BlockPos(tag.getIntOr(LOCK_X_KEY, 0), 0, tag.getIntOr(LOCK_Z_KEY, 0));
    }

    public static void setLockedCore(ItemStack stack, BlockPos core) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt(LOCK_X_KEY, core.getX());
            tag.putInt(LOCK_Z_KEY, core.getZ());
        });
    }

    /**
     * Clears only the lock keys, keeping the skip index, and resets the needle at once instead of
     * waiting for the next tick.
     */
    public static void clearLock(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove(LOCK_X_KEY);
            tag.remove(LOCK_Z_KEY);
        });
        stack.set(DataComponents.LODESTONE_TRACKER, wobble());
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
        LodestoneTracker desired = trackerFor(level, entity.blockPosition(), stack);
        LodestoneTracker current = stack.get(DataComponents.LODESTONE_TRACKER);
        // The component is written only when the target changes, so an unchanged tracker leaves
        // the stack alone.
        if (!desired.equals(current)) {
            stack.set(DataComponents.LODESTONE_TRACKER, desired);
        }
        // Hand slots only, and only when tickCount is a multiple of 20, so the message appears
        // about once per second.
        if (entity instanceof Player player
                && (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND)
                && player.tickCount % 20 == 0) {
            sendDistance(player, desired);
        }
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltip,
            TooltipFlag flag
    ) {
        tooltip.accept(
                Component.translatable("tooltip.telmeza.core_compass")
                        .withStyle(ChatFormatting.DARK_PURPLE)
        );
        int skip = getSkipIndex(stack);
        // Index shown one-based: skip 2 displays as the third core.
        if (skip > 0) {
            tooltip.accept(
                    Component.translatable("tooltip.telmeza.core_compass.locked", skip + 1)
                            .withStyle(ChatFormatting.GOLD)
            );
        }
    }

    private static void sendDistance(Player player, LodestoneTracker tracker) {
        Optional<GlobalPos> target = tracker.target();
        // An empty target, which trackerFor returns outside the Overworld or when no cores are
        // found, shows the searching message.
        if (target.isEmpty() || target.get().dimension() != player.level().dimension()) {
            player.sendOverlayMessage(
                    Component.translatable("message.telmeza.core_compass.searching")
            );
            return;
        }
        BlockPos corePos = target.get().pos();
        // The core is placed at the player's Y so the distance is horizontal: player at (0, 64, 0)
        // and core at (30, 0, 40) gives sqrt(900 + 1600) = 50.
        double distSq = player.blockPosition().distSqr(
                new BlockPos(corePos.getX(), player.getBlockY(), corePos.getZ()));
        int blocks = (int) Math.round(Math.sqrt(distSq));
        player.sendOverlayMessage(
                Component.translatable("message.telmeza.core_compass.distance", blocks)
        );
    }

    private static LodestoneTracker trackerFor(ServerLevel level, BlockPos from, ItemStack stack) {
        // Targets are only ever Overworld positions; in other dimensions the needle spins.
        if (level.dimension() != Level.OVERWORLD) {
            return wobble();
        }
        int skipIndex = getSkipIndex(stack);
        if (skipIndex > 0) {
            BlockPos locked = getLockedCore(stack);
            // A stored lock is returned without searching, so the target stays fixed as the holder
            // moves.
            if (locked != null) {
                return new LodestoneTracker(
                        Optional.of(GlobalPos.of(Level.OVERWORLD, locked)),
                        false
                );
            }
            List<BlockPos> cores = InfectedGrovePlacement.findCoreCentersSorted(
                    from.getX(), from.getZ(), SEARCH_CELL_RADIUS);
            if (cores.isEmpty()) {
                return wobble();
            }
            // floorMod wraps indices beyond the list: skip 5 with three cores picks index 2.
            int idx = Math.floorMod(skipIndex, cores.size());
            BlockPos picked = cores.get(idx);
            // Storing the lock here means the search runs once per selection; later ticks use the
            // stored column.
            setLockedCore(stack, picked);
            return new LodestoneTracker(
                    Optional.of(GlobalPos.of(Level.OVERWORLD, picked)),
                    false
            );
        }

        List<BlockPos> cores = InfectedGrovePlacement.findCoreCentersSorted(
                from.getX(), from.getZ(), SEARCH_CELL_RADIUS);
        if (cores.isEmpty()) {
            return wobble();
        }
        // Skip 0 never locks and searches again on each tick, so the needle follows whichever core
        // is first from the current position.
        BlockPos target = cores.getFirst();
        return new LodestoneTracker(
                Optional.of(GlobalPos.of(Level.OVERWORLD, target)),
                false
        );
    }

    /**
     * With no target the compass shows a spinning needle.
     */
    private static LodestoneTracker wobble() {
        return new LodestoneTracker(Optional.empty(), false);
    }
}
