// Stand-in for Minecraft's BeehiveBlockEntity: the bees stored in a hive, ticked and released back into the level.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Bees;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public class BeehiveBlockEntity extends BlockEntity {
    public static final int MAX_OCCUPANTS = 3;
    private static final int MIN_OCCUPATION_TICKS_NECTAR = 2400;
    private static final int MIN_OCCUPATION_TICKS_NECTARLESS = 600;

    private final List<BeeData> stored = new ArrayList<>();
    private BlockPos savedFlowerPos;

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.BEEHIVE, pos, state);
    }

    public static int getHoneyLevel(BlockState state) {
        return state.getValue(BeehiveBlock.HONEY_LEVEL);
    }

    public boolean isEmpty() {
        return stored.isEmpty();
    }

    public boolean isFull() {
        return stored.size() == MAX_OCCUPANTS;
    }

    public int getOccupantCount() {
        return stored.size();
    }

    public void addOccupant(Bee bee) {
        if (isFull()) {
            return;
        }
        storeBee(Occupant.of(bee));
        // The bee's flower always replaces the stored one here, where Minecraft keeps an existing
        // one half the time; no entry sound is played either.
        if (bee.hasSavedFlowerPos()) {
            savedFlowerPos = bee.getSavedFlowerPos();
        }
        bee.discard();
        setChanged();
    }

    public List<Occupant> getBees() {
        return stored.stream().map(BeeData::toOccupant).toList();
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        builder.set(DataComponents.BEES, new Bees(getBees()));
    }

    @Override
    protected void applyImplicitComponents(DataComponentMap components) {
        stored.clear();
        Bees bees = components.get(DataComponents.BEES);
        if (bees != null) {
            bees.bees().forEach(this::storeBee);
        }
    }

    public void storeBee(Occupant occupant) {
        stored.add(new BeeData(occupant));
    }

    public List<Entity> releaseAllOccupants(BlockState state, BeeReleaseStatus releaseStatus) {
        List<Entity> released = new ArrayList<>();
        stored.removeIf(data -> releaseOccupant(level, worldPosition, state, data.toOccupant(), released, releaseStatus, savedFlowerPos));
        if (!released.isEmpty()) {
            setChanged();
        }
        return released;
    }

    public void emptyAllLivingFromHive(Player player, BlockState state, BeeReleaseStatus releaseStatus) {
        for (Entity entity : releaseAllOccupants(state, releaseStatus)) {
            // Every released bee targets the player here; Minecraft does so only within four
            // blocks and when smoke has not sedated the hive.
            if (player != null && entity instanceof Bee bee) {
                bee.setTarget(player);
            }
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity hive) {
        boolean changed = false;
        var iterator = hive.stored.iterator();
        while (iterator.hasNext()) {
            BeeData data = iterator.next();
            if (data.tick()) {
                BeeReleaseStatus status = data.occupant.minTicksInHive() == MIN_OCCUPATION_TICKS_NECTAR
                        ? BeeReleaseStatus.HONEY_DELIVERED : BeeReleaseStatus.BEE_RELEASED;
                if (releaseOccupant(level, pos, state, data.toOccupant(), null, status, hive.savedFlowerPos)) {
                    iterator.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            hive.setChanged();
        }
    }

    private static boolean releaseOccupant(Level level, BlockPos pos, BlockState state, Occupant occupant, List<Entity> released,
            BeeReleaseStatus releaseStatus, BlockPos flowerPos) {
        Direction facing = state.hasProperty(BeehiveBlock.FACING) ? state.getValue(BeehiveBlock.FACING) : Direction.NORTH;
        BlockPos front = pos.relative(facing);
        // There is no night or rain check here; Minecraft keeps bees inside then unless the
        // release is an emergency.
        if (releaseStatus != BeeReleaseStatus.EMERGENCY && !level.getBlockState(front).getCollisionShape(level, front).isEmpty()) {
            return false;
        }
        Entity entity = occupant.createEntity(level, pos);
        if (entity == null) {
            return false;
        }
        if (entity instanceof Bee bee) {
            if (flowerPos != null && !bee.hasSavedFlowerPos() && level.getRandom().nextFloat() < 0.9F) {
                bee.setSavedFlowerPos(flowerPos);
            }
            if (releaseStatus == BeeReleaseStatus.HONEY_DELIVERED) {
                bee.dropOffNectar();
                if (state.getBlock() instanceof BeehiveBlock) {
                    int honey = getHoneyLevel(state);
                    // Always adds one level; Minecraft adds two with a one-in-a-hundred chance,
                    // capped at the maximum.
                    if (honey < BeehiveBlock.MAX_HONEY_LEVELS) {
                        level.setBlock(pos, state.setValue(BeehiveBlock.HONEY_LEVEL, honey + 1), Block.UPDATE_ALL);
                    }
                }
            }
            if (released != null) {
                released.add(bee);
            }
        }
        // Bees appear centred in the front block here, while Minecraft places them just outside
        // the hive face.
        entity.snapTo(front.getX() + 0.5, front.getY(), front.getZ() + 0.5, entity.getYRot(), entity.getXRot());
        return level.addFreshEntity(entity);
    }

    public enum BeeReleaseStatus {
        HONEY_DELIVERED,
        BEE_RELEASED,
        EMERGENCY
    }

    public record Occupant(TypedEntityData<EntityType<?>> entityData, int ticksInHive, int minTicksInHive) {
        public static Occupant of(Bee bee) {
            TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, bee.registryAccess());
            bee.saveWithoutId(output);
            return new Occupant(TypedEntityData.of(bee.getType(), output.buildResult()), 0,
                    bee.hasNectar() ? MIN_OCCUPATION_TICKS_NECTAR : MIN_OCCUPATION_TICKS_NECTARLESS);
        }

        public Entity createEntity(Level level, BlockPos pos) {
            Entity entity = entityData.type().create(level, EntitySpawnReason.LOAD);
            if (entity != null) {
                entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), entityData.copyTagWithoutId()));
            }
            return entity;
        }
    }

    static class BeeData {
        private final Occupant occupant;
        private int ticksInHive;

        BeeData(Occupant occupant) {
            this.occupant = occupant;
            this.ticksInHive = occupant.ticksInHive();
        }

        boolean tick() {
            return ticksInHive++ > occupant.minTicksInHive();
        }

        Occupant toOccupant() {
            return new Occupant(occupant.entityData(), ticksInHive, occupant.minTicksInHive());
        }
    }
}
