/*
 * Builds damage sources for the mod's two damage types and for a wither hit credited to a living
 * entity. Each public method looks up its type in the level's damage-type registry. When the key
 * is not registered, it falls back to a built-in source instead of failing.
 */
package com.telmeza.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class ModDamageTypes {
    public static final ResourceKey<DamageType> INFECTED_VEGETATION = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("telmeza", "infected_vegetation")
    );
    public static final ResourceKey<DamageType> INFECTED_VENOM = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("telmeza", "infected_venom")
    );

    private ModDamageTypes() {
    }

    public static DamageSource vegetation(Level level) {
        return source(level, INFECTED_VEGETATION, null);
    }

    public static DamageSource venom(Level level) {
        return source(level, INFECTED_VENOM, null);
    }

    public static DamageSource venom(Level level, Entity causing) {
        return source(level, INFECTED_VENOM, causing);
    }

    /**
     * The result is either a wither source credited to the causing entity or a mob-attack source
     * from that entity. The fallback is used when wither is not registered, and also when the
     * built source carries the no-anger tag.
     */
    public static DamageSource attributedWither(Level level, LivingEntity causing) {
        Holder<DamageType> type = level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .get(DamageTypes.WITHER)
                .orElse(null);
        if (type == null) {
            return level.damageSources().mobAttack(causing);
        }
        DamageSource witherSource = new DamageSource(type, causing);
        if (witherSource.is(DamageTypeTags.NO_ANGER)) {
            return level.damageSources().mobAttack(causing);
        }
        return witherSource;
    }

    /**
     * A registered key gives a source carrying the causing entity, or an uncredited source when
     * causing is null. An unregistered key gives the level's generic source, which drops the
     * causing entity. lookupOrThrow throws only if the damage-type registry itself is missing.
     */
    private static DamageSource source(Level level, ResourceKey<DamageType> key, Entity causing) {
        Holder<DamageType> type = level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .get(key)
                .orElse(null);
        if (type == null) {
            return level.damageSources().generic();
        }
        return causing != null ? new DamageSource(type, causing) : new DamageSource(type);
    }
}
