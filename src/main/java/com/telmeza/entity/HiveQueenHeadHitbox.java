/*
 * Head hitbox part of the hive queen: a hitbox part fixed to the HEAD role and sized by that
 * role's width, built either from an entity type or from a queen.
 */
package com.telmeza.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HiveQueenHeadHitbox extends HiveQueenHitboxPart {
    public static final float SIZE = Role.HEAD.width;

    public HiveQueenHeadHitbox(EntityType<? extends HiveQueenHeadHitbox> entityType, Level level) {
        super(entityType, level, Role.HEAD);
    }

    public HiveQueenHeadHitbox(Level level, HiveQueenEntity queen) {
        super(level, queen, Role.HEAD);
    }
}
