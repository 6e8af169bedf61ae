// Stand-in for Minecraft's TypedEntityData: an entity or block-entity type with its saved tag.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class TypedEntityData<IdType> {
    private final IdType type;
    private final CompoundTag tag;

    private TypedEntityData(IdType type, CompoundTag tag) {
        this.type = type;
        this.tag = tag;
    }

    public static <IdType> TypedEntityData<IdType> of(IdType type, CompoundTag tag) {
        return new TypedEntityData<>(type, tag.copy());
    }

    public IdType type() {
        return type;
    }

    /**
     * An "id" entry is kept here; Minecraft's copy leaves it out.
     */
    public CompoundTag copyTagWithoutId() {
        return tag.copy();
    }
}
