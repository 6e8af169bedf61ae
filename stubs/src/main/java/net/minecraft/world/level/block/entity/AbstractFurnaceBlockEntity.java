// Stand-in for Minecraft's AbstractFurnaceBlockEntity: the furnace slot handling the mod hooks into.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private static void burn(NonNullList<ItemStack> items, ItemStack input, ItemStack result) {
        ItemStack output = items.get(2);
        if (output.isEmpty()) {
            items.set(2, result.copy());
        } else if (output.is(result.getItem())) {
            // Minecraft first checks components and room in the output stack; this check compares
            // only the item.
            output.grow(result.getCount());
        }
        input.shrink(1);
    }
}
