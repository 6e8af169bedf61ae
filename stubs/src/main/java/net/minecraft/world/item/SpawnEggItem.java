// Stand-in for Minecraft's SpawnEggItem: spawns its entity type where it is used, prepared and with the egg's entity data.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.jspecify.annotations.Nullable;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    public @Nullable EntityType<?> getType(ItemStack stack) {
        TypedEntityData<EntityType<?>> data = stack.get(DataComponents.ENTITY_DATA);
        return data != null ? data.type() : spawnEggType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // This stub always spawns on the block beside the clicked face and does nothing special
        // for spawners, unlike Minecraft, which sets a clicked spawner's entity type and spawns
        // inside the clicked block when that block has no collision shape.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        return spawnMob(context.getPlayer(), context.getItemInHand(), context.getLevel(), pos, true, false);
    }

    /**
     * The spawnAtBlock and spawnFacingBlock arguments are ignored in this stub, unlike Minecraft,
     * where they adjust the spawn height.
     */
    public InteractionResult spawnMob(@Nullable LivingEntity user, ItemStack stack, Level level, BlockPos pos,
                                      boolean spawnAtBlock, boolean spawnFacingBlock) {
        EntityType<?> type = getType(stack);
        if (type == null || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }
        Entity entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (entity == null) {
            return InteractionResult.FAIL;
        }
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(serverLevel, level.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWN_ITEM_USE, null);
        }
        TypedEntityData<EntityType<?>> data = stack.get(DataComponents.ENTITY_DATA);
        if (data != null) {
            TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            entity.saveWithoutId(saved);
            entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved.buildResult().merge(data.copyTagWithoutId())));
        }
        level.addFreshEntity(entity);
        if (!(user instanceof Player player) || !player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
