/*
 * Separate entity for each queen body part, giving the queen extra pickable boxes sized by Role.
 * While bound to a live queen, each server tick moves the part to the queen's centre for its role
 * and copies her yaw. Damage the part receives goes to the queen unless it comes from a bee. The
 * link is held both as a live reference and as a saved UUID. After loading, only the UUID is
 * restored, and the part discards itself once the grace period runs out without a bind call. It
 * discards itself at once when its queen is removed or dead.
 */
package com.telmeza.entity;

import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A body part of the Hive Queen: a pickable box that follows her body and passes hits on to her.
 */
public class HiveQueenHitboxPart extends Entity {
    // Ticks a part waits for its queen to rebind it (after a reload) before it removes itself.
    private static final int ORPHAN_GRACE_TICKS = 40;

    /**
     * Width and height in blocks for each part. ModEntities sizes the thorax and abdomen entity
     * types from these values.
     */
    public enum Role {
        HEAD(1.3f, 1.3f),
        THORAX(1.8f, 1.6f),
        ABDOMEN(2.0f, 1.7f);

        public final float width;
        public final float height;

        Role(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Role role;
    @Nullable
    private HiveQueenEntity queen;
    @Nullable
    private UUID queenId;
    /**
     * Server ticks spent with no queen reference. bind resets it, and it is not saved, so it
     * starts again at 0 after a load.
     */
    private int orphanTicks;

    /**
     * Constructor used by the entity type factories; it leaves the part unbound until bind is
     * called.
     */
    public HiveQueenHitboxPart(EntityType<? extends HiveQueenHitboxPart> entityType, Level level, Role role) {
        super(entityType, level);
        this.role = role;
        this.setNoGravity(true);
    }

    /**
     * Spawning constructor. bind has to run before followQueen, because followQueen reads the
     * queen field.
     */
    public HiveQueenHitboxPart(Level level, HiveQueenEntity queen, Role role) {
        this(typeForRole(role), level, role);
        bind(queen);
        followQueen();
    }

    /**
     * These fields are assigned inside the ModEntities supplier lambdas, so this returns null
     * until those lambdas have run.
     */
    public static @Nullable EntityType<? extends HiveQueenHitboxPart> typeForRole(Role role) {
        return switch (role) {
            case HEAD -> ModEntities.HIVE_QUEEN_HEAD;
            case THORAX -> ModEntities.HIVE_QUEEN_THORAX;
            case ABDOMEN -> ModEntities.HIVE_QUEEN_ABDOMEN;
        };
    }

    public Role getRole() {
        return role;
    }

    public boolean isBoundTo(HiveQueenEntity queen) {
        // Compares by UUID, so it also matches after a reload, when only queenId has been
        // restored.
        return queenId != null && queenId.equals(queen.getUUID());
    }

    public void bind(HiveQueenEntity queen) {
        this.queen = queen;
        // Resetting orphanTicks gives a rebound part a fresh grace period.
        this.queenId = queen.getUUID();
        this.orphanTicks = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        // A removed or dead queen discards the part at once, without any grace period.
        if (queen != null && (queen.isRemoved() || !queen.isAlive())) {
            discard();
            return;
        }
        if (queen == null) {
            // The part is discarded on the tick the counter exceeds the grace limit, which is the
            // 41st tick without a queen.
            if (++orphanTicks > ORPHAN_GRACE_TICKS) {
                discard();
            }
            return;
        }
        followQueen();
    }

    // Centres the box on the queen's part position.
    private void followQueen() {
        Vec3 center = queen.getHitboxPartCenter(role, 1.0f);
        // An entity's position is the bottom centre of its box, so half the height is subtracted
        // to centre the box on the point.
        setPos(center.x, center.y - getBbHeight() / 2.0, center.z);
        setYRot(queen.getYRot());
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Refuses hits from bees, and any hit while unbound or after the queen has died. Other
        // hits pass to the queen with the same source and amount, and her result is returned.
        if (source.getEntity() instanceof Bee || queen == null || !queen.isAlive()) {
            return false;
        }
        return queen.hurtServer(level, source, amount);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (queenId != null) {
            // Only the UUID is written; the live reference and the tick counter are not saved.
            output.putString("Queen", queenId.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        String saved = input.getStringOr("Queen", "");
        // An empty string, the default when the key is missing, means unbound. A malformed string
        // makes UUID.fromString throw.
        queenId = saved.isEmpty() ? null : UUID.fromString(saved);
    }
}
