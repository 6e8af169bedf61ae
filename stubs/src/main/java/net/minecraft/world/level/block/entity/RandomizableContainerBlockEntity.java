// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container block entity with an optional loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;
    private final NonNullList<ItemStack> items;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    public long getLootTableSeed() {
        return lootTableSeed;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        // Returns the stored stack directly; Minecraft first fills the container from any pending
        // loot table.
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // No loot table unpacking first, unlike Minecraft.
        items.set(slot, stack);
        setChanged();
    }
}
