// Stand-in for Minecraft's DamageSource: a damage type with the entities that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final ResourceKey<DamageType> key;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this(type, null, directEntity, causingEntity);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    DamageSource(Holder<DamageType> type, ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.key = key != null ? key : type == null ? null : type.unwrapKey().orElse(null);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public DamageType type() {
        // Without a registry holder this builds a fresh DamageType named after the key's path, or
        // generic; the game's sources always hold a registered type.
        return type == null ? new DamageType(key == null ? "generic" : key.identifier().getPath()) : type.value();
    }

    public boolean is(ResourceKey<DamageType> other) {
        return key != null && key.equals(other);
    }

    public boolean is(TagKey<DamageType> tag) {
        return type != null && type.is(tag);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type().msgId() + ")";
    }
}
