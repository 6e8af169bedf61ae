/*
 * Shared contact-damage logic for infected vegetation. The positional apply tests the entity's
 * bounding box against a contact shape, either a fixed column for tall grass or the block's
 * outline shape for that entity, and passes hits to the entity-only apply. That method skips
 * exempt creatures and deals DAMAGE of the vegetation damage type, on server levels only.
 * applyToPlayersOnly filters to players before the shape test.
 */
package com.telmeza.block;

import com.telmeza.damagesource.ModDamageTypes;
import com.telmeza.entity.BlightironGolemEntity;
import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.item.BlightironArmor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Damages entities inside infected vegetation with {@link com.telmeza.damagesource.ModDamageTypes#vegetation}.
 *
 * <p>Tall grass uses a fixed column shape; other blocks use their regular shape.</p>
 */
public final class InfectedContactDamage {
    /**
     * One point of damage, half a heart, per application.
     */
    public static final float DAMAGE = 1.0F;

    /** Contact column used for infected tall grass. */
    public static final VoxelShape GRASS_INSIDE_SHAPE = Block.column(12.0, 0.0, 13.0);

    private InfectedContactDamage() {}

    /** Zone used for hurt overlap with {@code entity}. */
    public static VoxelShape insideShape(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        if (state.getBlock() instanceof InfectedTallGrassBlock) {
            return GRASS_INSIDE_SHAPE;
        }
        // The outline shape is resolved with the entity's collision context, so entity-dependent
        // shapes follow that entity.
        return state.getShape(level, pos, CollisionContext.of(entity));
    }

    /** Hurts an entity overlapping the contact shape. */
    public static void apply(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!overlaps(pos, insideShape(state, level, pos, entity), entity.getBoundingBox())) {
            return;
        }
        apply(level, entity);
    }

    /** Like {@link #apply(Level, BlockPos, BlockState, Entity)}, but only for players. */
    public static void applyToPlayersOnly(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!(entity instanceof Player)) {
            return;
        }
        apply(level, pos, state, entity);
    }

    /**
     * Skips non-living entities, parasitic bees, hive queens, blightiron golems, infected
     * villagers, wearers whose blightiron armour grants immunity, and invulnerable players. Client
     * levels deal no damage.
     */
    public static void apply(Level level, Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        if (living instanceof ParasiticBeeEntity) {
            return;
        }
        if (living instanceof HiveQueenEntity) {
            return;
        }
        if (living instanceof BlightironGolemEntity) {
            return;
        }
        if (ParasiticBeeEntity.isInfectedVillager(living)) {
            return;
        }
        if (BlightironArmor.immuneToInfectedVegetation(living)) {
            return;
        }
        if (living instanceof Player player && player.getAbilities().invulnerable) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            living.hurtServer(serverLevel, ModDamageTypes.vegetation(level), DAMAGE);
        }
    }

    /**
     * Shapes are in block-local 0 to 1 units, so each box is shifted by pos before testing. For
     * example, the grass column spans x 0.125 to 0.875, which becomes 10.125 to 10.875 at x = 10.
     * An empty shape yields no boxes and returns false.
     */
    static boolean overlaps(BlockPos pos, VoxelShape localShape, net.minecraft.world.phys.AABB entityBox) {
        double x = pos.getX();
        double y = pos.getY();
        double z = pos.getZ();
        for (net.minecraft.world.phys.AABB part : localShape.toAabbs()) {
            if (entityBox.intersects(
                    part.minX + x,
                    part.minY + y,
                    part.minZ + z,
                    part.maxX + x,
                    part.maxY + y,
                    part.maxZ + z
            )) {
                return true;
            }
        }
        return false;
    }
}
