/*
 * Checks where a held core compass points. At first it points at the nearest core. After the lock
 * recipe combines it with an infected honeycomb, it points at the next one. The expected centres
 * come from the same placement search the compass uses, sorted, starting from the player's block
 * with the compass's search radius. heldTarget puts the stack in the main hand, runs one tick, and
 * reads the lodestone tracker's target position.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmeza.recipe.CoreCompassLockRecipe;
import com.telmeza.worldgen.InfectedGrovePlacement;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

import org.junit.jupiter.api.Test;

class CoreCompassItemTest {
    @Test
    void heldCompassPointsAtTheNearestCoreAndAfterASkipAtTheNext() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        ServerPlayer player = new ServerPlayer(level, "seeker");
        // Standing at block (0, 32000) matches the x and z passed to the core search below.
        player.setPos(0.5, 64, 32000.5);
        level.addFreshEntity(player);
        List<BlockPos> cores = InfectedGrovePlacement.findCoreCentersSorted(0, 32000, CoreCompassItem.SEARCH_CELL_RADIUS);
        ItemStack compass = new ItemStack(ModItems.CORE_COMPASS);
        try {
            assertEquals(cores.get(0), heldTarget(player, compass));
            // A 2×1 grid holds the compass and the honeycomb, and the result is a new stack with
            // the skip applied.
            ItemStack skipped = CoreCompassLockRecipe.INSTANCE.assemble(
                    CraftingInput.of(2, 1, List.of(compass, new ItemStack(ModItems.INFECTED_HONEYCOMB))));
            assertEquals(cores.get(1), heldTarget(player, skipped));
        } finally {
            player.discard();
        }
    }

    private static BlockPos heldTarget(ServerPlayer player, ItemStack compass) {
        player.setItemInHand(InteractionHand.MAIN_HAND, compass);
        HostMain.tick();
        // orElseThrow makes the test fail if the tick left no target on the compass.
        return compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
    }
}
