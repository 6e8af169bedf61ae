/*
 * Runs a boss bee that walks on the ground near a nest point while idle, flies a hover, dive and
 * climb cycle against a target, and flies to infected flowers to heal and reload its stinger. On
 * the server, each tick counts down cooldowns, resolves any pending bite or sting, runs the parent
 * tick, and then picks one of three movement regimes: recover flight, ground roaming or combat
 * flight. It then copies the results into synced entity data, which the client reads back through
 * the public getters. Goals only set wanted positions, and the custom move control turns them into
 * velocity, clamping altitude against terrain heights sampled by terrainYAt and cached for one
 * column. The hover path comes from a flight pattern seeded from the UUID and rerolled on timers.
 * A landed sting empties the stinger, and with no flower in range the empty stinger drains health
 * after a grace period, while the boss bar, extra hitbox parts, legendary stats and legendary loot
 * follow the same state.
 */
package com.telmeza.entity;

import com.telmeza.config.ModConfig;
import com.telmeza.damagesource.ModDamageTypes;
import com.telmeza.effect.ModEffects;
import com.telmeza.item.BlightironArmor;
import com.telmeza.item.CuredBlightironArmor;
import com.telmeza.item.ModItems;
import com.telmeza.particle.ModParticles;
import com.telmeza.worldgen.ModBiomes;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class HiveQueenEntity extends ParasiticBeeEntity {
    /**
     * Render and shadow sizes; getRenderScale and getQueenShadowRadius pick the legendary or
     * normal value from the synced legendary flag.
     */
    public static final float RENDER_SCALE = 4.0f;
    public static final float LEGENDARY_RENDER_SCALE = 4.4f;
    public static final int LEGENDARY_TINT = 0xFFFFE08A;
    public static final float SHADOW_RADIUS = 1.2f;
    public static final float LEGENDARY_SHADOW_RADIUS = 1.35f;
    public static final float MODEL_BODY_Z = -4.2f;
    public static final float HITBOX_WIDTH = 3.6f;
    public static final float HITBOX_HEIGHT = 2.4f;
    public static final float EYE_HEIGHT = 1.88f;
    /**
     * Horizontal distance in blocks from the entity origin to the head point, used by
     * getHeadEyePosition along the interpolated body yaw.
     */
    public static final float EYE_FORWARD = 2.4f;

    /**
     * A sip heals this much only when the queen was critical at the start of the trip or still is;
     * the cooldown below then blocks health-only trips for 200 ticks but never a stinger reload.
     */
    public static final float FLOWER_HEAL_AMOUNT = 28.0f;
    /**
     * The queen is critical below 35 percent health or with at least 48 missing: at 160 max that
     * means at or below 112 health (the missing rule wins), at 300 max it means at or below 252.
     */
    public static final float CRITICAL_HEALTH_FRACTION = 0.35f;
    public static final float CRITICAL_MISSING_HEALTH = 48.0f;
    public static final int FLOWER_HEAL_COOLDOWN_TICKS = 200;
    public static final int VENOM_DURATION_TICKS = 240;
    /**
     * The stinger is usable only at or below 30 percent health, i.e. 48 of 160 or 90 of 300, and
     * then only with a loaded stinger and no sting cooldown.
     */
    public static final float STING_HEALTH_FRACTION = 0.30f;
    /**
     * Sting cooldown is drawn inclusively from 20 to 40 ticks, as nextInt(21) added to 20.
     */
    public static final int STING_COOLDOWN_MIN_TICKS = 20;
    public static final int STING_COOLDOWN_MAX_TICKS = 40;
    /**
     * With an empty stinger and no flower in reach, 400 counted ticks pass before draining starts;
     * then 2 magic damage lands at counts 400, 420, 440 and so on.
     */
    public static final int EMPTY_STINGER_GRACE_TICKS = 400;
    public static final int EMPTY_STINGER_DRAIN_INTERVAL = 20;
    public static final float EMPTY_STINGER_DRAIN_DAMAGE = 2.0f;
    public static final int QUEEN_XP = 315;
    public static final int LEGENDARY_QUEEN_XP = 910;

    /**
     * Normal boss stats, written both into the registry attribute builder and by
     * applyQueenBossAttributes.
     */
    public static final double QUEEN_MAX_HEALTH = 160.0;
    public static final double QUEEN_FLYING_SPEED = 0.90;
    public static final double QUEEN_MOVEMENT_SPEED = 0.504;

    /**
     * Legendary stats; both speeds are the normal values times 1.2 (0.90 to 1.08, 0.504 to
     * 0.6048).
     */
    public static final double LEGENDARY_MAX_HEALTH = 300.0;
    public static final double LEGENDARY_FLYING_SPEED = 1.08;
    public static final double LEGENDARY_MOVEMENT_SPEED = 0.6048;
    /**
     * Inclusive ranges for legendary death drops: 2 to 5 ingots and 1 to 2 curing templates.
     */
    public static final int LEGENDARY_INGOT_MIN = 2;
    public static final int LEGENDARY_INGOT_MAX = 5;
    public static final int LEGENDARY_TEMPLATE_EXTRA_MIN = 1;
    public static final int LEGENDARY_TEMPLATE_EXTRA_MAX = 2;

    /**
     * A flower counts only within 64 blocks of the queen; block scans cover a 32-wide horizontal
     * and 16 vertical extent, or 16 and 8 for the cheaper presence-only check.
     */
    public static final int FLOWER_SEARCH_RANGE = 64;
    public static final int FLOWER_BLIND_SCAN_RANGE = 32;
    public static final int FLOWER_SEARCH_VERTICAL = 16;
    public static final int FLOWER_PRESENCE_BLIND_RANGE = 16;
    public static final int FLOWER_PRESENCE_VERTICAL = 8;

    /**
     * While sipping, the wanted height is held 2 to 4 blocks above the flower, aiming at 3.
     */
    public static final double RECOVER_HOVER_MIN_Y = 2.0;
    public static final double RECOVER_HOVER_Y = 3.0;
    public static final double RECOVER_HOVER_MAX_Y = 4.0;

    /**
     * Combat height above local ground: the requested offset is clamped into 12 to 18, and the
     * final height is kept between ground plus 10 and ground plus 20 unless a ceiling is lower.
     */
    public static final double COMBAT_HOVER_MIN = 10.0;
    public static final double COMBAT_HOVER_MAX = 20.0;
    public static final double COMBAT_HOVER_PREF_MIN = 12.0;
    public static final double COMBAT_HOVER_PREF_MAX = 18.0;
    public static final double COMBAT_HOVER_TARGET = 15.0;
    /**
     * A single wanted-height request never asks for more than 6 blocks above the current height,
     * so climbs happen in steps.
     */
    public static final double COMBAT_MAX_CLIMB = 6.0;
    /**
     * Horizontal radius in blocks that counts as having arrived over a flower or recover point.
     */
    public static final double RECOVER_ARRIVE_HORIZ = 4.5;
    /**
     * Keeps flight at least 16 blocks below the level's maximum height.
     */
    public static final int RECOVER_WORLD_MARGIN = 16;

    public static final int BITE_ANIMATION_LENGTH = 8;
    /**
     * Damage lands when the counting-down bite counter reaches 5, three ticks after an 8-tick bite
     * starts; a sting lands when its counter reads 7 or less.
     */
    public static final int BITE_HIT_REMAINING = BITE_ANIMATION_LENGTH - 3;
    public static final int STING_HIT_REMAINING = 7;

    public static final float WALK_STRIDE_BLOCKS = 1.35f;
    /**
     * Tick counts over which swoopEase ramps the dive and climb paths from start to end.
     */
    public static final int SWOOP_DIVE_BLEND_TICKS = 20;
    public static final int SWOOP_CLIMB_BLEND_TICKS = 22;

    /**
     * Synced fields: the server writes them and the client reads them through the getters, which
     * is how renderers see idle state, look target, animation counters, poses and the dungeon
     * layout.
     */
    private static final EntityDataAccessor<Boolean> IDLE_SEARCHING =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> COMBAT_LOOK_TARGET =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> BITE_ANIM_TICKS =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> STINGER_LOADED =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> LEGENDARY =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> SWOOP_PITCH =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> SWOOP_BANK =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> GROUND_PITCH =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> GROUND_ROLL =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.FLOAT);
    /**
     * The dungeon layout is synced as a valid flag, three coordinates and a 64-bit seed split into
     * two int halves, since the serializers used here are int based.
     */
    private static final EntityDataAccessor<Boolean> DUNGEON_LAYOUT_VALID =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DUNGEON_SURFACE_X =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DUNGEON_SURFACE_Y =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DUNGEON_SURFACE_Z =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DUNGEON_LAYOUT_SEED_LO =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DUNGEON_LAYOUT_SEED_HI =
            SynchedEntityData.defineId(HiveQueenEntity.class, EntityDataSerializers.INT);

    /**
     * Boss bar with a random id per instance; its name and colour are rewritten by
     * refreshBossBarPresentation and its progress every tick.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            UUID.randomUUID(),
            Component.translatable("entity.telmeza.hive_queen"),
            BossEvent.BossBarColor.PINK,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Server-only counters for guard summons and lure pulses, counted down in tickQueenCombat.
     */
    private int summonCooldown;
    private int lurePulseCooldown;
    private int flowerHealCooldown;
    /**
     * True from a landed sting until a completed flower sip; drives reload trips, the
     * empty-stinger drain and the STINGER_LOADED flag.
     */
    private boolean stingerNeedsReload;
    private int stingCooldown;
    /**
     * Counts only ticks with an empty stinger, no flower in reach and no sip under way; it is
     * paused, not reset, while a flower is reachable and reset to 0 once reloaded.
     */
    private int emptyStingerTicks;
    /**
     * Home point for roaming, the 28-block leash, terrain scanning and flower scan centring; null
     * when the queen was never anchored.
     */
    private BlockPos nestAnchor;
    /**
     * Three remembered flower positions; each is trusted only while the block there is still an
     * infected flower, and lookups check them before any block scan.
     */
    private BlockPos pollinatingFlower;
    private BlockPos recoverFlowerPos;
    private BlockPos lastKnownFlower;
    /**
     * Limits real block scans to one per 40 ticks; the cache holds the last presence answer, and
     * null means unknown and forces a new check.
     */
    private int flowerScanCooldown;
    @Nullable
    private Boolean flowerInRangeCache;
    /**
     * One-column memo for terrainYAt, valid for 10 ticks; the MIN_VALUE start and the zero tick
     * count make the first lookup always scan.
     */
    private int cachedTerrainX = Integer.MIN_VALUE;
    private int cachedTerrainZ = Integer.MIN_VALUE;
    private int cachedTerrainY;
    private int terrainCacheTicks;
    /**
     * True while hovering over a flower to sip; it cuts incoming damage, switches altitude
     * clamping to the flower band and freezes the drain counter.
     */
    private boolean flowerSipActive;
    /**
     * Snapshot of criticality taken when a flower trip starts, so the sip still heals after health
     * has changed in flight.
     */
    private boolean recoverWasCritical;
    /**
     * Dive and climb flags; the setters keep at most one of them true at a time.
     */
    private boolean combatDiveActive;
    private boolean combatClimbActive;
    /**
     * Ticks left before the hover phase turns into a dive; 0 or less means expired.
     */
    private int hoverUntilDiveTicks;
    /**
     * Set when the legendary flag comes from save data or a summon, so prepareBossSpawn does not
     * roll again.
     */
    private boolean legendaryFromNbt;
    /**
     * A search destination reused until the queen is within 3 blocks of it.
     */
    private Vec3 cachedSearchHint;
    /**
     * Orbit direction, plus or minus 1, filled in lazily from the UUID the first time any pattern
     * method runs.
     */
    private int orbitSign = 1;
    private boolean orbitPersonalityReady;
    private int orbitFlipTicks;

    /**
     * Current hover pattern and its shape parameters: the hold timer before a reroll, the circle
     * radius, the rotation applied to the shape, the fixed pause offset, and the bank hint read by
     * tickSwoopPose.
     */
    private QueenFlightPattern flightPattern = QueenFlightPattern.ZIGZAG;
    private int patternHoldTicks;
    private double orbitRadius = 8.0;
    private float patternHeading;
    private double pauseOx;
    private double pauseOz;
    private float orbitBankHint;
    /**
     * Unit sideways direction and peak sideways distance of the current dive's bowed path, rolled
     * by rollDiveApproach.
     */
    private Vec3 diveApproachLateral = Vec3.ZERO;
    private double diveApproachStrength = 4.5;
    /**
     * Separate hitbox entities that follow the queen; they live only in memory and are looked up
     * or respawned by ensurePart.
     */
    @Nullable
    private com.telmeza.entity.HiveQueenHeadHitbox headHitbox;
    @Nullable
    private com.telmeza.entity.HiveQueenHitboxPart thoraxHitbox;
    @Nullable
    private com.telmeza.entity.HiveQueenHitboxPart abdomenHitbox;
    /**
     * A bite or sting waiting for its hit frame; a target id of 0 means none, and the impact flag
     * limits each animation to a single damage attempt.
     */
    private int pendingStrikeTargetId;
    private boolean pendingStrikeIsSting;
    private boolean pendingStrikeImpactDone;

    /**
     * Forces the parasitic variant, keeps the queen from despawning, and installs the move and
     * look controls that read the flight state below.
     */
    public HiveQueenEntity(EntityType<? extends ParasiticBeeEntity> entityType, Level level) {
        super(entityType, level);
        setHiveVariant("parasitic");
        this.xpReward = QUEEN_XP;
        this.stingerNeedsReload = false;
        this.setPersistenceRequired();
        this.moveControl = new QueenFlyingMoveControl(this);
        this.lookControl = new QueenLookControl(this);
    }

    @Override
    protected boolean scaleCombatStatsWithSwarmDifficulty() {
        return false;
    }

    /**
     * Boss setup runs after the parent spawn setup, so the stats applied last are the queen's.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        prepareBossSpawn();
        return data;
    }

    /**
     * Loads the stinger, may roll legendary once, applies boss stats, fills health and refreshes
     * the bar; for example with a configured chance of 0.05, a roll below 0.05 from nextFloat
     * makes the queen legendary.
     */
    public void prepareBossSpawn() {
        this.stingerNeedsReload = false;
        this.emptyStingerTicks = 0;
        this.entityData.set(STINGER_LOADED, true);
        float chance = (float) ModConfig.get().legendaryQueenChance;
        if (!isLegendary() && !legendaryFromNbt && this.random.nextFloat() < chance) {
            setLegendary(true);
        }
        applyQueenBossAttributes();
        this.setPersistenceRequired();
        setHealth(getMaxHealth());
        refreshBossBarPresentation();
    }

    /**
     * Writes base attributes for the current legendary state and keeps a full-health queen full:
     * at 160 of 160, turning legendary raises health to 300, while a queen at 100 of 160 stays at
     * 100.
     */
    private void applyQueenBossAttributes() {
        double oldMax = getMaxHealth();
        boolean legendary = isLegendary();
        setBase(Attributes.MAX_HEALTH, legendary ? LEGENDARY_MAX_HEALTH : QUEEN_MAX_HEALTH);
        setBase(Attributes.FOLLOW_RANGE, 64.0);
        setBase(Attributes.ATTACK_DAMAGE, 7.0);
        setBase(Attributes.FLYING_SPEED, legendary ? LEGENDARY_FLYING_SPEED : QUEEN_FLYING_SPEED);
        setBase(Attributes.MOVEMENT_SPEED, legendary ? LEGENDARY_MOVEMENT_SPEED : QUEEN_MOVEMENT_SPEED);
        setBase(Attributes.STEP_HEIGHT, 1.0);
        setBase(Attributes.ARMOR, 6.0);
        setBase(Attributes.KNOCKBACK_RESISTANCE, 0.6);
        this.xpReward = legendary ? LEGENDARY_QUEEN_XP : QUEEN_XP;
        // Compared against the maximum read before the new bases were set, with a small tolerance
        // for float rounding.
        if (getHealth() >= (float) oldMax - 0.01f) {
            setHealth(getMaxHealth());
        }
    }

    /**
     * Writes a base value only if the attribute exists and the value differs.
     */
    private void setBase(Holder<Attribute> attribute, double value) {
        AttributeInstance inst = this.getAttribute(attribute);
        if (inst != null && inst.getBaseValue() != value) {
            inst.setBaseValue(value);
        }
    }

    /**
     * Interpolates body yaw, then steps EYE_FORWARD blocks along the yaw forward vector (-sin,
     * cos) at eye height; at yaw 0 the point lies 2.4 blocks toward positive Z.
     */
    public Vec3 getHeadEyePosition(float partialTick) {
        float yaw = Mth.rotLerp(partialTick, this.yBodyRotO, this.yBodyRot) * Mth.DEG_TO_RAD;
        Vec3 pos = this.getPosition(partialTick);
        return pos.add(
                -Mth.sin(yaw) * EYE_FORWARD,
                this.getEyeHeight(),
                Mth.cos(yaw) * EYE_FORWARD
        );
    }

    /**
     * Places each hitbox part along the body axis: the head at the eye point, the thorax 0.25
     * ahead at half the box height but at least 1.1, and the abdomen 2.35 behind at 0.44 of the
     * height but at least 1.0; for a box 2.4 tall these heights are 1.2 and 1.056.
     */
    public Vec3 getHitboxPartCenter(com.telmeza.entity.HiveQueenHitboxPart.Role role,
            float partialTick) {
        float yaw = Mth.rotLerp(partialTick, this.yBodyRotO, this.yBodyRot) * Mth.DEG_TO_RAD;
        double sin = Mth.sin(yaw);
        double cos = Mth.cos(yaw);
        Vec3 base = this.getPosition(partialTick);
        return switch (role) {
            case HEAD -> getHeadEyePosition(partialTick);
            case THORAX -> base.add(
                    -sin * 0.25,
                    Math.max(1.1, this.getBbHeight() * 0.50),
                    cos * 0.25
            );
            case ABDOMEN -> base.add(
                    sin * 2.35,
                    Math.max(1.0, this.getBbHeight() * 0.44),
                    -cos * 2.35
            );
        };
    }

    /**
     * Anchors without a dungeon layout, which clears any stored layout.
     */
    public void anchorToNest(BlockPos nest) {
        anchorToNest(nest, null, 0L);
    }

    public void anchorToNest(BlockPos nest, @Nullable BlockPos dungeonSurfaceCenter, long dungeonLayoutSeed) {
        // Stored as an immutable copy so a mutable position passed in cannot move the anchor
        // later.
        this.nestAnchor = nest.immutable();
        setDungeonLayout(dungeonSurfaceCenter, dungeonLayoutSeed);
    }

    /**
     * Clears every layout field when there is no surface centre, otherwise stores it with the seed
     * split into halves; seed 0x0000000500000003 is stored as low 3 and high 5.
     */
    private void setDungeonLayout(@Nullable BlockPos surfaceCenter, long layoutSeed) {
        if (surfaceCenter == null) {
            this.entityData.set(DUNGEON_LAYOUT_VALID, false);
            this.entityData.set(DUNGEON_SURFACE_X, 0);
            this.entityData.set(DUNGEON_SURFACE_Y, 0);
            this.entityData.set(DUNGEON_SURFACE_Z, 0);
            this.entityData.set(DUNGEON_LAYOUT_SEED_LO, 0);
            this.entityData.set(DUNGEON_LAYOUT_SEED_HI, 0);
            return;
        }
        this.entityData.set(DUNGEON_LAYOUT_VALID, true);
        this.entityData.set(DUNGEON_SURFACE_X, surfaceCenter.getX());
        this.entityData.set(DUNGEON_SURFACE_Y, surfaceCenter.getY());
        this.entityData.set(DUNGEON_SURFACE_Z, surfaceCenter.getZ());
        this.entityData.set(DUNGEON_LAYOUT_SEED_LO, (int) layoutSeed);
        this.entityData.set(DUNGEON_LAYOUT_SEED_HI, (int) (layoutSeed >>> 32));
    }

    public boolean hasDungeonLayout() {
        return this.entityData.get(DUNGEON_LAYOUT_VALID);
    }

    @Nullable
    public BlockPos dungeonSurfaceCenter() {
        if (!hasDungeonLayout()) {
            return null;
        }
        return new BlockPos(
                this.entityData.get(DUNGEON_SURFACE_X),
                this.entityData.get(DUNGEON_SURFACE_Y),
                this.entityData.get(DUNGEON_SURFACE_Z)
        );
    }

    public long dungeonLayoutSeed() {
        // The low half is masked to 32 bits before joining; without the mask, a low half of -1
        // would sign-extend and overwrite the high half with ones.
        long low = this.entityData.get(DUNGEON_LAYOUT_SEED_LO) & 0xFFFFFFFFL;
        long high = (long) this.entityData.get(DUNGEON_LAYOUT_SEED_HI) << 32;
        return high | low;
    }

    /**
     * Server-only escape from blocks: tries block centres 0 to 8 above the current block, then one
     * block up two blocks out in each horizontal direction, and if none is free, leaves the queen
     * 3 above the start even if still colliding.
     */
    public void unstuckFromSolids() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        BlockPos start = this.blockPosition();
        for (int dy = 0; dy <= 8; dy++) {
            double y = start.getY() + dy;
            this.setPos(start.getX() + 0.5, y, start.getZ() + 0.5);
            if (level.noCollision(this)) {
                return;
            }
        }
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos side = start.relative(dir, 2).above();
            this.setPos(side.getX() + 0.5, side.getY(), side.getZ() + 0.5);
            if (level.noCollision(this)) {
                return;
            }
        }
        this.setPos(start.getX() + 0.5, start.getY() + 3, start.getZ() + 0.5);
    }

    /**
     * Registry defaults, matching the non-legendary values that applyQueenBossAttributes writes.
     */
    public static AttributeSupplier.Builder createQueenAttributes() {
        return Bee.createAttributes()
                .add(Attributes.MAX_HEALTH, QUEEN_MAX_HEALTH)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FLYING_SPEED, QUEEN_FLYING_SPEED)
                .add(Attributes.MOVEMENT_SPEED, QUEEN_MOVEMENT_SPEED)
                .add(Attributes.STEP_HEIGHT, 1.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    /**
     * Ignores the requested variant; the queen is always stored as parasitic.
     */
    @Override
    public void setHiveVariant(String variant) {
        super.setHiveVariant("parasitic");
    }

    @Override
    public Component getTypeName() {
        return Component.translatable(isLegendary()
                ? "entity.telmeza.hive_queen.legendary"
                : "entity.telmeza.hive_queen");
    }

    @Override
    protected boolean isSwarmBudgetExempt() {
        return true;
    }

    /**
     * Always reports false; spent-stinger state lives in stingerNeedsReload instead.
     */
    @Override
    public boolean hasStung() {
        return false;
    }

    /**
     * Defaults: idle searching, stinger loaded, not legendary, poses flat and no dungeon layout.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IDLE_SEARCHING, true);
        builder.define(COMBAT_LOOK_TARGET, 0);
        builder.define(BITE_ANIM_TICKS, 0);
        builder.define(STINGER_LOADED, true);
        builder.define(LEGENDARY, false);
        builder.define(SWOOP_PITCH, 0.0f);
        builder.define(SWOOP_BANK, 0.0f);
        builder.define(GROUND_PITCH, 0.0f);
        builder.define(GROUND_ROLL, 0.0f);
        builder.define(DUNGEON_LAYOUT_VALID, false);
        builder.define(DUNGEON_SURFACE_X, 0);
        builder.define(DUNGEON_SURFACE_Y, 0);
        builder.define(DUNGEON_SURFACE_Z, 0);
        builder.define(DUNGEON_LAYOUT_SEED_LO, 0);
        builder.define(DUNGEON_LAYOUT_SEED_HI, 0);
    }

    /**
     * Strips inherited goals by predicate, then adds the queen's own; the flower goal at priority
     * 0 outranks combat so a reload trip can take the move flag from a fight.
     */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.removeAllGoals(HiveQueenEntity::isPollinateOrInfectGoal);
        this.goalSelector.removeAllGoals(goal ->
                goal instanceof RandomLookAroundGoal
                        || goal instanceof LookAtPlayerGoal
                        || goal instanceof MeleeAttackGoal);
        this.goalSelector.addGoal(0, new QueenInfectedFlowerGoal(this));
        this.goalSelector.addGoal(1, new QueenCombatLookGoal(this));
        this.goalSelector.addGoal(2, new QueenMeleeAttackGoal(this));
        this.goalSelector.addGoal(5, new QueenGroundRoamGoal(this));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0f));

        // Targeting puts players first, then mob prey passing isValidQueenPrey rechecked on a
        // random interval of about 80 ticks, then whoever last hurt the queen.
        this.targetSelector.removeAllGoals(goal -> goal instanceof NearestAttackableTargetGoal);
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<Mob>(
                this, Mob.class, 80, false, false, (target, level) -> isValidQueenPrey(target)) {
            // Refuses to pick mob prey while a live player is the target, so prey never replaces a
            // player.
            @Override
            public boolean canUse() {
                LivingEntity current = HiveQueenEntity.this.getTarget();
                if (current instanceof Player && current.isAlive()) {
                    return false;
                }
                return super.canUse();
            }
        });
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
    }

    /**
     * The client has only the synced flag; the server computes the value fresh each time.
     */
    public boolean isIdleSearching() {
        if (this.level().isClientSide()) {
            return this.entityData.get(IDLE_SEARCHING);
        }
        return computeIdleSearching();
    }

    /**
     * Idle means no target, no sting animation and no recover flight; tick syncs this value to the
     * client.
     */
    private boolean computeIdleSearching() {
        return this.getTarget() == null && this.getStingAnimTicks() <= 0 && !isRecoverFlight();
    }

    public boolean isPollinatingInfectedFlower() {
        return this.pollinatingFlower != null;
    }

    /**
     * True for any missing health or an empty stinger, a looser test than the one the flower goal
     * uses.
     */
    public boolean needsFlowerRecover() {
        return this.getHealth() < this.getMaxHealth() || this.stingerNeedsReload;
    }

    public boolean isCriticallyHurt() {
        float max = this.getMaxHealth();
        float hp = this.getHealth();
        return hp < max * CRITICAL_HEALTH_FRACTION
                || max - hp >= CRITICAL_MISSING_HEALTH;
    }

    /**
     * An empty stinger always wants a flower; health alone wants one only after the heal cooldown
     * and only when critically hurt.
     */
    public boolean wantsStingerRecover() {
        if (this.stingerNeedsReload) {
            return true;
        }
        if (this.flowerHealCooldown > 0) {
            return false;
        }
        return isCriticallyHurt();
    }

    /**
     * A trip lasts only while the remembered flower block is still infected, so breaking or
     * changing the flower ends it.
     */
    public boolean isOnFlowerTrip() {
        return isLiveInfectedFlower(this.pollinatingFlower)
                || isLiveInfectedFlower(this.recoverFlowerPos);
    }

    /**
     * Recover flight is either a live flower trip or an empty stinger with a flower within reach;
     * with no flower in reach the queen keeps fighting and the drain counter runs.
     */
    public boolean isRecoverFlight() {
        if (isOnFlowerTrip()) {
            return true;
        }
        return this.stingerNeedsReload && hasInfectedFlowerInRange();
    }

    /**
     * Same condition as isRecoverFlight; the melee and look goals check this one to stand down.
     */
    public boolean shouldYieldToFlowerHeal() {
        if (isOnFlowerTrip()) {
            return true;
        }
        return this.stingerNeedsReload && hasInfectedFlowerInRange();
    }

    public boolean isLegendary() {
        return this.entityData.get(LEGENDARY);
    }

    /**
     * Stats and bar are rebuilt at once, so toggling the flag also changes health limits, speed
     * and XP reward.
     */
    public void setLegendary(boolean legendary) {
        this.entityData.set(LEGENDARY, legendary);
        applyQueenBossAttributes();
        refreshBossBarPresentation();
    }

    /**
     * Marks the flag as given, then turns legendary on.
     */
    public void applySummonedLegendary() {
        this.legendaryFromNbt = true;
        setLegendary(true);
    }

    public float getRenderScale() {
        return isLegendary() ? LEGENDARY_RENDER_SCALE : RENDER_SCALE;
    }

    public float getQueenShadowRadius() {
        return isLegendary() ? LEGENDARY_SHADOW_RADIUS : SHADOW_RADIUS;
    }

    /**
     * Purple while the empty stinger is draining, otherwise yellow for legendary and pink for
     * normal; called whenever those states may have changed.
     */
    private void refreshBossBarPresentation() {
        this.bossEvent.setName(Component.translatable(isLegendary()
                ? "entity.telmeza.hive_queen.legendary"
                : "entity.telmeza.hive_queen"));
        if (isDrainingEmptyStinger()) {
            this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
        } else if (isLegendary()) {
            this.bossEvent.setColor(BossEvent.BossBarColor.YELLOW);
        } else {
            this.bossEvent.setColor(BossEvent.BossBarColor.PINK);
        }
    }

    /**
     * Draining needs all four: an empty stinger, at least 400 counted ticks, no flower in reach
     * and no sip in progress.
     */
    public boolean isDrainingEmptyStinger() {
        return this.stingerNeedsReload
                && this.emptyStingerTicks >= EMPTY_STINGER_GRACE_TICKS
                && !hasInfectedFlowerInRange()
                && !this.flowerSipActive;
    }

    /**
     * Answers cheaply when it can: a remembered live flower within 64 blocks settles it, then a
     * cached answer is reused while the scan cooldown runs, and only then is a presence scan
     * tried.
     */
    public boolean hasInfectedFlowerInRange() {
        BlockPos queenPos = this.blockPosition();
        if (firstLiveFlowerWithin(FLOWER_SEARCH_RANGE, queenPos,
                this.recoverFlowerPos,
                this.pollinatingFlower,
                this.lastKnownFlower) != null) {
            this.flowerInRangeCache = true;
            return true;
        }
        if (this.flowerInRangeCache != null && this.flowerScanCooldown > 0) {
            return this.flowerInRangeCache;
        }
        // If the cache is null but the cooldown still runs, locateInfectedFlower returns null
        // without scanning, so the answer stays false until the next allowed scan.
        BlockPos found = locateInfectedFlower(FLOWER_SEARCH_RANGE, true);
        this.flowerInRangeCache = found != null;
        return this.flowerInRangeCache;
    }

    private boolean isLiveInfectedFlower(BlockPos pos) {
        return pos != null && ParasiticBeeEntity.isInfectedFlower(this.level().getBlockState(pos));
    }

    /**
     * Remembering a flower drops the search hint and marks a flower as being in range.
     */
    private void rememberFlower(BlockPos pos) {
        if (pos == null) {
            return;
        }
        this.lastKnownFlower = pos.immutable();
        this.cachedSearchHint = null;
        this.flowerInRangeCache = true;
    }

    /**
     * Stops navigation so no path step overrides the move target, then clamps height: to the 2 to
     * 4 band above the flower while sipping, to the combat band during other recover flight, and
     * unchanged otherwise.
     */
    void flyToBlock(Vec3 dest, double speed) {
        this.getNavigation().stop();
        if (this.flowerSipActive) {
            dest = new Vec3(dest.x, clampSipWantedY(dest.y, recoverAltitudeRef()), dest.z);
        } else if (isRecoverFlight()) {
            dest = new Vec3(dest.x, clampCombatWantedY(dest.y), dest.z);
        }
        this.getMoveControl().setWantedPosition(dest.x, dest.y, dest.z, speed);
    }

    /**
     * Called after a landed sting: marks the stinger empty, resets the drain counter, heal
     * cooldown and flower caches to force a fresh scan, and if a flower is found, cancels any dive
     * or climb and flies toward it at speed 1.2.
     */
    void beginStingerReloadTrip() {
        this.stingerNeedsReload = true;
        this.emptyStingerTicks = 0;
        this.flowerHealCooldown = 0;
        this.flowerScanCooldown = 0;
        this.flowerInRangeCache = null;
        this.entityData.set(STINGER_LOADED, false);
        this.cachedSearchHint = null;
        BlockPos flower = locateInfectedFlower(FLOWER_SEARCH_RANGE);
        this.recoverFlowerPos = flower;
        if (flower != null) {
            clearAerialStrike();
            this.getNavigation().stop();
            rememberFlower(flower);
            flyToBlock(recoverFlightDest(flower), 1.2);
        }
    }

    /**
     * Reference point for recover altitude: the first still-live flower among pollinating, recover
     * and last known, else the nest, or null if none of these exist.
     */
    @Nullable
    BlockPos recoverAltitudeRef() {
        if (isLiveInfectedFlower(this.pollinatingFlower)) {
            return this.pollinatingFlower;
        }
        if (isLiveInfectedFlower(this.recoverFlowerPos)) {
            return this.recoverFlowerPos;
        }
        if (isLiveInfectedFlower(this.lastKnownFlower)) {
            return this.lastKnownFlower;
        }
        return this.nestAnchor;
    }

    /**
     * Finds the standing height of a column by scanning down from 5 above a reference height to 10
     * below the nest (or 36 below the queen without a nest); for nest y 64 it scans 69 down to 54,
     * and a solid block at 62 with air at 63 to 65 gives 63.
     */
    int terrainYAt(int x, int z) {
        // The cache holds one column only, so alternating between columns rescans on each call.
        if (x == this.cachedTerrainX && z == this.cachedTerrainZ && this.terrainCacheTicks > 0) {
            return this.cachedTerrainY;
        }
        this.cachedTerrainX = x;
        this.cachedTerrainZ = z;
        int referenceY = this.nestAnchor != null
                ? this.nestAnchor.getY()
                : Mth.floor(this.getY());
        int startY = Math.min(this.level().getMaxY() - 4, referenceY + 5);
        int minY = Math.max(this.level().getMinY(), referenceY - (this.nestAnchor != null ? 10 : 36));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        this.cachedTerrainY = Integer.MIN_VALUE;
        for (int y = startY; y >= minY; y--) {
            cursor.set(x, y, z);
            if (this.level().getBlockState(cursor).getCollisionShape(this.level(), cursor).isEmpty()) {
                continue;
            }
            // Standable only with three blocks of headroom above the solid block.
            boolean clear = true;
            for (int headroom = 1; headroom <= 3; headroom++) {
                cursor.set(x, y + headroom, z);
                if (!this.level().getBlockState(cursor).getCollisionShape(this.level(), cursor).isEmpty()) {
                    clear = false;
                    break;
                }
            }
            if (clear) {
                this.cachedTerrainY = y + 1;
                break;
            }
        }
        // With no standable block in the scanned band, falls back to the nest height or, with no
        // nest, the world heightmap ignoring leaves.
        if (this.cachedTerrainY == Integer.MIN_VALUE) {
            this.cachedTerrainY = this.nestAnchor != null
                    ? this.nestAnchor.getY()
                    : this.level().getHeight(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            x,
                            z
                    );
        }
        this.terrainCacheTicks = 10;
        return this.cachedTerrainY;
    }

    /**
     * Scans upward from the floor plus the rounded-up box height, at most 32 blocks above the
     * floor; the first solid block gives a ceiling that leaves the box plus 0.5 of clearance,
     * never below floor plus 1.
     */
    double localFlightCeilingY(int x, int z) {
        double floor = terrainYAt(x, z);
        int startY = Mth.floor(floor + Math.ceil(this.getBbHeight()));
        int maxY = Math.min(this.level().getMaxY() - 1, Mth.floor(floor) + 32);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = startY; y <= maxY; y++) {
            cursor.set(x, y, z);
            if (!this.level().getBlockState(cursor).getCollisionShape(this.level(), cursor).isEmpty()) {
                // Example: floor 63 and height 2.4 start the scan at 66; a solid block at 70 gives
                // a ceiling of 70 - 2.4 - 0.5 = 67.1.
                return Math.max(floor + 1.0, y - this.getBbHeight() - 0.5);
            }
        }
        // Open sky gives floor plus 20, held under the world cap.
        return Math.min(floor + 20.0, worldYCap());
    }

    double worldYCap() {
        return this.level().getMaxY() - RECOVER_WORLD_MARGIN;
    }

    double combatHoverY(int x, int z) {
        return combatHoverY(x, z, COMBAT_HOVER_TARGET);
    }

    /**
     * Hover height over a column: ground 63 with 15 requested gives 78 under open sky, since the
     * ceiling is min(83, local ceiling) and the floor is min(73, ceiling); under a roof whose
     * ceiling is 67.1, the floor collapses to 67.1 and so does the result.
     */
    double combatHoverY(int x, int z, double aboveGround) {
        double ground = terrainYAt(x, z);
        double offset = net.minecraft.util.Mth.clamp(aboveGround, COMBAT_HOVER_PREF_MIN, COMBAT_HOVER_PREF_MAX);
        offset = net.minecraft.util.Mth.clamp(offset, COMBAT_HOVER_MIN, COMBAT_HOVER_MAX);
        double ceiling = Math.min(ground + COMBAT_HOVER_MAX, localFlightCeilingY(x, z));
        double floor = Math.min(ground + COMBAT_HOVER_MIN, ceiling);
        return net.minecraft.util.Mth.clamp(ground + offset, floor, ceiling);
    }

    double combatHoverY() {
        return combatHoverY(this.getBlockX(), this.getBlockZ());
    }

    double groundStandY(int x, int z) {
        return terrainYAt(x, z);
    }

    double groundStandY() {
        return sampleGroundStandY(this.getX(), this.getZ());
    }

    /**
     * Averages terrain heights under five points: centre, 1.4 ahead, 1.8 behind and 1.1 to each
     * side, where (rx, rz) is the forward vector turned a right angle; each point may cost a
     * column scan because the memo holds one column.
     */
    double sampleGroundStandY(double x, double z) {
        float yaw = this.yBodyRot * Mth.DEG_TO_RAD;
        double fx = -Mth.sin(yaw);
        double fz = Mth.cos(yaw);
        double rx = -fz;
        double rz = fx;
        double sum = 0.0;
        double[][] offsets = {
                {0.0, 0.0},
                {fx * 1.4, fz * 1.4},
                {-fx * 1.8, -fz * 1.8},
                {rx * 1.1, rz * 1.1},
                {-rx * 1.1, -rz * 1.1}
        };
        for (double[] o : offsets) {
            sum += groundStandY(Mth.floor(x + o[0]), Mth.floor(z + o[1]));
        }
        return sum / offsets.length;
    }

    /**
     * Tilts the idle body to the slope: pitch from the height difference 3.4 blocks nose to tail,
     * roll from 2.4 blocks side to side, in radians clamped to 0.28 and 0.22; with the ground at
     * 64 ahead and 63 behind, atan2(-1, 3.4) is about -0.286 and is clamped to -0.28.
     */
    private void updateGroundPose() {
        if (this.level().isClientSide()) {
            return;
        }
        if (!isIdleSearching() || isRecoverFlight()) {
            if (this.entityData.get(GROUND_PITCH) != 0f) {
                this.entityData.set(GROUND_PITCH, 0f);
            }
            if (this.entityData.get(GROUND_ROLL) != 0f) {
                this.entityData.set(GROUND_ROLL, 0f);
            }
            return;
        }
        float yaw = this.yBodyRot * Mth.DEG_TO_RAD;
        double fx = -Mth.sin(yaw);
        double fz = Mth.cos(yaw);
        double rx = -fz;
        double rz = fx;
        double fore = groundStandY(Mth.floor(this.getX() + fx * 1.6), Mth.floor(this.getZ() + fz * 1.6));
        double aft = groundStandY(Mth.floor(this.getX() - fx * 1.8), Mth.floor(this.getZ() - fz * 1.8));
        double left = groundStandY(Mth.floor(this.getX() + rx * 1.2), Mth.floor(this.getZ() + rz * 1.2));
        double right = groundStandY(Mth.floor(this.getX() - rx * 1.2), Mth.floor(this.getZ() - rz * 1.2));
        float pitch = net.minecraft.util.Mth.clamp((float) Math.atan2(aft - fore, 3.4), -0.28f, 0.28f);
        float roll = net.minecraft.util.Mth.clamp((float) Math.atan2(left - right, 2.4), -0.22f, 0.22f);
        float curP = this.entityData.get(GROUND_PITCH);
        float curR = this.entityData.get(GROUND_ROLL);
        // Each tick moves 22 percent of the way to the target, so the first tick after that
        // example goes from 0 to -0.0616; changes under 0.0001 are not written.
        float nextP = Mth.lerp(0.22f, curP, pitch);
        float nextR = Mth.lerp(0.22f, curR, roll);
        if (Math.abs(nextP - curP) > 0.0001f) {
            this.entityData.set(GROUND_PITCH, nextP);
        }
        if (Math.abs(nextR - curR) > 0.0001f) {
            this.entityData.set(GROUND_ROLL, nextR);
        }
    }

    /**
     * Idle ground mode turns gravity back on and drops any dive or climb in progress.
     */
    void enterIdleGround() {
        this.setNoGravity(false);
        this.getNavigation().stop();
        clearAerialStrike();
    }

    void enterCombatFlight() {
        this.setNoGravity(true);
        this.getNavigation().stop();
    }

    /**
     * Floor and ceiling of the combat band at the queen's current column, using the same rules as
     * combatHoverY.
     */
    double combatHoverFloor() {
        double ground = terrainYAt(this.getBlockX(), this.getBlockZ());
        return Math.min(ground + COMBAT_HOVER_MIN, combatHoverCeiling());
    }

    double combatHoverCeiling() {
        int x = this.getBlockX();
        int z = this.getBlockZ();
        double ground = terrainYAt(x, z);
        return Math.min(ground + COMBAT_HOVER_MAX, localFlightCeilingY(x, z));
    }

    boolean isDiving() {
        return this.combatDiveActive;
    }

    boolean isClimbing() {
        return this.combatClimbActive;
    }

    /**
     * Setting either flag to true clears the other; setting false leaves the other untouched.
     */
    void setCombatDiving(boolean diving) {
        this.combatDiveActive = diving;
        if (diving) {
            this.combatClimbActive = false;
        }
    }

    void setCombatClimbing(boolean climbing) {
        this.combatClimbActive = climbing;
        if (climbing) {
            this.combatDiveActive = false;
        }
    }

    void clearAerialStrike() {
        this.combatDiveActive = false;
        this.combatClimbActive = false;
    }

    /**
     * Starts a timer only when none is running, drawn inclusively from min to max: 40 and 80 give
     * 40 plus nextInt(41); the max(1, ...) keeps nextInt valid when max is below min.
     */
    void ensureHoverDiveTimer(int minTicks, int maxTicks) {
        if (this.hoverUntilDiveTicks <= 0) {
            this.hoverUntilDiveTicks = minTicks + this.random.nextInt(Math.max(1, maxTicks - minTicks + 1));
        }
    }

    /**
     * Counts down and reports expiry; a timer that was never set reports expired at once.
     */
    boolean tickHoverDiveTimer() {
        if (this.hoverUntilDiveTicks > 0) {
            this.hoverUntilDiveTicks--;
        }
        return this.hoverUntilDiveTicks <= 0;
    }

    void resetHoverDiveTimer() {
        this.hoverUntilDiveTicks = 0;
    }

    enum QueenFlightPattern {
        ZIGZAG,
        FIGURE8,
        S_CURVE,
        CHARGE_PEEL,
        PAUSE_HOVER,
        LAZY_LOOP,
        HEADING_CUT,
        BANK_SWEEP,
        BRIEF_CIRCLE
    }

    /**
     * Reroll weights indexed by enum ordinal, so their order must follow the enum; they sum to
     * 122.
     */
    private static final int[] PATTERN_WEIGHTS = {20, 14, 14, 16, 10, 12, 14, 14, 8};

    int orbitSign() {
        ensureFlightPersonality();
        return this.orbitSign;
    }

    QueenFlightPattern flightPattern() {
        ensureFlightPersonality();
        return this.flightPattern;
    }

    Vec3 diveApproachLateral() {
        return this.diveApproachLateral;
    }

    double diveApproachStrength() {
        return this.diveApproachStrength;
    }

    /**
     * Runs once per instance: the UUID halves are XORed into a seed, the lowest bit sets the orbit
     * direction and the bits above it choose the opening pattern, so the same queen opens the same
     * way after a reload; then the shape and both timers are set.
     */
    void ensureFlightPersonality() {
        if (this.orbitPersonalityReady) {
            return;
        }
        this.orbitPersonalityReady = true;
        var id = this.getUUID();
        long seed = id.getMostSignificantBits() ^ id.getLeastSignificantBits();
        this.orbitSign = (seed & 1L) == 0L ? 1 : -1;
        this.flightPattern = initialNonCirclePattern((int) (seed >> 1));
        this.patternHeading = ((seed >> 8) & 0xFF) / 255f * (float) (Math.PI * 2);
        applyPatternShape();
        scheduleOrbitFlip();
        schedulePatternHold();
    }

    /**
     * Maps the salt to 0..99 with floorMod so negative salts work, then buckets 22, 16, 16, 16,
     * 12, 10 and 8 wide; PAUSE_HOVER and BRIEF_CIRCLE are never opening patterns, and salt -7
     * gives 93, which is BANK_SWEEP.
     */
    private static QueenFlightPattern initialNonCirclePattern(int salt) {
        int pick = Math.floorMod(salt, 100);
        if (pick < 22) {
            return QueenFlightPattern.ZIGZAG;
        }
        if (pick < 38) {
            return QueenFlightPattern.FIGURE8;
        }
        if (pick < 54) {
            return QueenFlightPattern.S_CURVE;
        }
        if (pick < 70) {
            return QueenFlightPattern.CHARGE_PEEL;
        }
        if (pick < 82) {
            return QueenFlightPattern.HEADING_CUT;
        }
        if (pick < 92) {
            return QueenFlightPattern.LAZY_LOOP;
        }
        return QueenFlightPattern.BANK_SWEEP;
    }

    /**
     * Timers are frozen during a dive or climb so the orbit and pattern do not change mid-swoop.
     */
    void tickFlightPersonality() {
        ensureFlightPersonality();
        if (this.combatDiveActive || this.combatClimbActive) {
            return;
        }
        if (--this.orbitFlipTicks <= 0) {
            this.orbitSign = -this.orbitSign;
            scheduleOrbitFlip();
        }
        if (--this.patternHoldTicks <= 0) {
            rollNextPattern();
        }
    }

    /**
     * After a dive, the orbit direction flips 70 percent of the time, and the pattern rerolls 85
     * percent of the time for legendary or 55 percent otherwise.
     */
    void onAerialDiveFinished() {
        ensureFlightPersonality();
        if (this.random.nextFloat() < 0.7f) {
            this.orbitSign = -this.orbitSign;
        }
        scheduleOrbitFlip();
        if (this.random.nextFloat() < (isLegendary() ? 0.85f : 0.55f)) {
            rollNextPattern();
        }
    }

    /**
     * Picks the side the next dive bows toward: 45 to 165 degrees off the bearing to the target,
     * on a random side or 40 percent of the time on the side opposite the orbit; with the target
     * toward +Z, 90 degrees on side +1 gives the vector (-1, 0, 0).
     */
    void rollDiveApproach() {
        ensureFlightPersonality();
        LivingEntity target = getTarget();
        float base = getYRot();
        if (target != null && target.isAlive()) {
            base = yawToward(target.getX() - getX(), target.getZ() - getZ());
        }
        float mag = 45f + this.random.nextFloat() * 120f;
        float dir = this.random.nextBoolean() ? 1f : -1f;
        if (this.random.nextFloat() < 0.4f) {
            dir = -this.orbitSign;
        }
        float yawRad = (base + mag * dir) * Mth.DEG_TO_RAD;
        this.diveApproachLateral = new Vec3(-Mth.sin(yawRad), 0.0, Mth.cos(yawRad));
        // Strength 3.5 to 7.5 is the peak sideways distance: swoopDiveDest scales it by 4t(1-t),
        // which is 1 at the midpoint.
        this.diveApproachStrength = 3.5 + this.random.nextDouble() * 4.0;
    }

    /**
     * Per-tick angle step around the target, scaled by pattern, raised 12 percent for legendary
     * and signed by orbit direction; base 0.038 under ZIGZAG for a legendary gives plus or minus
     * 0.0575 radians.
     */
    float orbitPhaseStep(float base) {
        ensureFlightPersonality();
        float step = switch (this.flightPattern) {
            case ZIGZAG, HEADING_CUT -> base * 1.35f;
            case CHARGE_PEEL -> base * 1.22f;
            case PAUSE_HOVER -> Math.max(base, 0.045f);
            case LAZY_LOOP -> base * 0.76f;
            case BANK_SWEEP -> base * 0.9f;
            case BRIEF_CIRCLE -> base * 0.52f;
            default -> base;
        };
        if (isLegendary()) {
            step *= 1.12f;
        }
        return step * this.orbitSign;
    }

    /**
     * Builds the pattern shape in local x and z around the target from the phase angle, then
     * rotates it by patternHeading; FIGURE8 at phase pi/2 gives local (10, 0).
     */
    Vec3 flightPatternOffset(float phase) {
        ensureFlightPersonality();
        double x;
        double z;
        switch (this.flightPattern) {
            case ZIGZAG -> {
                x = 11.0 * Math.sin(phase * 0.72);
                z = 5.2 * Math.sin(phase * 3.6) + 1.6 * Math.sin(phase * 7.1);
            }
            case FIGURE8 -> {
                x = 10.0 * Math.sin(phase);
                z = 7.5 * Math.sin(phase) * Math.cos(phase);
            }
            case S_CURVE -> {
                x = 11.0 * Math.sin(phase);
                z = 5.0 * Math.sin(phase * 2.0);
            }
            // Splits each cycle into a straight run from x -13 to 9 over the first 58 percent with
            // a small wobble, then a peel arc toward the orbit side ending near (14.3, 7.9 times
            // the sign); the path then jumps back to the start of the run.
            case CHARGE_PEEL -> {
                double t = wrapUnit(phase / (Math.PI * 2.0));
                if (t < 0.58) {
                    double u = t / 0.58;
                    x = -13.0 + 22.0 * u;
                    z = 1.4 * Math.sin(u * Math.PI * 2.0);
                } else {
                    double u = (t - 0.58) / 0.42;
                    double ang = u * 1.85;
                    x = 9.0 + 5.5 * Math.sin(ang);
                    z = 6.2 * (1.0 - Math.cos(ang)) * this.orbitSign;
                }
            }
            // Sits at the fixed offset chosen in applyPatternShape with a slow wobble under 0.85
            // blocks on each axis.
            case PAUSE_HOVER -> {
                x = this.pauseOx + Math.sin(phase * 0.4) * 0.85;
                z = this.pauseOz + Math.cos(phase * 0.35) * 0.85;
            }
            case LAZY_LOOP -> {
                double r = 6.5 + 4.8 * Math.sin(phase * 1.55) + 2.2 * Math.cos(phase * 0.71);
                double ang = phase * 0.58 + 0.35 * Math.sin(phase * 1.9);
                x = r * Math.cos(ang);
                z = r * Math.sin(ang) * 0.62;
            }
            case HEADING_CUT -> {
                Vec3 cut = headingCutOffset(phase);
                x = cut.x;
                z = cut.z;
            }
            // Swings back and forth through about 1.15 radians each way while the radius breathes
            // between 5.5 and 11.5.
            case BANK_SWEEP -> {
                double sweep = Math.sin(phase * 0.82) * 1.15;
                double r = 8.5 + 3.0 * Math.cos(phase * 1.4);
                x = r * Math.cos(sweep);
                z = r * Math.sin(sweep);
            }
            case BRIEF_CIRCLE -> {
                x = this.orbitRadius * Math.cos(phase);
                z = this.orbitRadius * Math.sin(phase);
            }
            default -> {
                x = 10.0 * Math.sin(phase);
                z = 5.0 * Math.sin(phase * 2.2);
            }
        }
        // Standard 2D rotation of (x, z) by the heading angle.
        double c = Math.cos(this.patternHeading);
        double s = Math.sin(this.patternHeading);
        return new Vec3(x * c - z * s, 0.0, x * s + z * c);
    }

    /**
     * Keeps the fractional part in 0 up to 1, so -0.25 becomes 0.75.
     */
    private static double wrapUnit(double t) {
        t -= Math.floor(t);
        return t < 0.0 ? t + 1.0 : t;
    }

    /**
     * Splits the phase into segments 1.08 radians long, blends from waypoint i to i + 1 with
     * smoothstep over the first 30 percent, then holds; phase 2.5 gives segment 2 at 0.31 through,
     * already past the blend, so the result is waypoint 3.
     */
    private Vec3 headingCutOffset(float phase) {
        float segLen = 1.08f;
        float raw = phase / segLen;
        int i = Mth.floor(raw);
        float u = raw - i;
        float cut = u < 0.30f ? u / 0.30f : 1.0f;
        cut = cut * cut * (3.0f - 2.0f * cut);
        return hashedWaypoint(i).lerp(hashedWaypoint(i + 1), cut);
    }

    // Deterministic pseudo-random waypoint for segment i, so every tick agrees on the path.
    private static Vec3 hashedWaypoint(int i) {
        int n = i * -1640531527;
        n ^= n >>> 16;
        n *= -2048144789;
        n ^= n >>> 13;
        // Two hash bytes become x and z factors in -1 to 1, and three more bits set a radius from
        // 7 to 12.95 in steps of 0.85.
        float ux = ((n & 0xFF) / 255f) * 2f - 1f;
        float uz = (((n >>> 8) & 0xFF) / 255f) * 2f - 1f;
        double r = 7.0 + ((n >>> 16) & 7) * 0.85;
        return new Vec3(ux * r, 0.0, uz * r);
    }

    /**
     * Height above ground requested for hovering, which combatHoverY then clamps to 12..18: ZIGZAG
     * bobs 12.8 to 17.2, CHARGE_PEEL 12.8 to 15.2, PAUSE_HOVER holds 16.8, and HEADING_CUT sits at
     * 18 for the first 42 percent of a segment, then 13.5.
     */
    double flightPatternHoverBob(float phase) {
        ensureFlightPersonality();
        double min = COMBAT_HOVER_PREF_MIN;
        double max = COMBAT_HOVER_PREF_MAX;
        return switch (this.flightPattern) {
            case ZIGZAG -> min + 3.0 + Math.sin(phase * 2.4) * 2.2;
            case CHARGE_PEEL -> min + 2.0 + Math.sin(phase * 0.5) * 1.2;
            case PAUSE_HOVER -> max - 1.2;
            case HEADING_CUT -> {
                float seg = phase / 1.08f;
                float u = seg - Mth.floor(seg);
                yield u < 0.42f ? max : min + 1.5;
            }
            default -> min + (max - min) * (0.5 + 0.5 * Math.sin(phase * 0.65));
        };
    }

    /**
     * Multiplier on the hover speed of the melee goal.
     */
    double flightPatternSpeedMul() {
        ensureFlightPersonality();
        return switch (this.flightPattern) {
            case ZIGZAG, HEADING_CUT -> 1.1;
            case CHARGE_PEEL -> 1.18;
            case PAUSE_HOVER -> 0.5;
            case BRIEF_CIRCLE -> 0.88;
            default -> 1.0;
        };
    }

    /**
     * Bank target in radians for the level-flight case of tickSwoopPose, signed by orbit direction
     * so the lean matches the turn side.
     */
    void updateOrbitBankHint(float phase) {
        ensureFlightPersonality();
        this.orbitBankHint = switch (this.flightPattern) {
            case ZIGZAG -> orbitSign * 0.28f * (float) Math.sin(phase * 3.6f);
            case FIGURE8 -> orbitSign * 0.38f * (float) Math.cos(phase * 2.0f);
            case S_CURVE -> orbitSign * 0.32f * (float) Math.cos(phase * 2.0f);
            case CHARGE_PEEL -> orbitSign * 0.22f;
            case PAUSE_HOVER -> 0f;
            case LAZY_LOOP -> orbitSign * 0.24f * (float) Math.sin(phase * 0.58f);
            case HEADING_CUT -> orbitSign * 0.34f;
            case BANK_SWEEP -> orbitSign * 0.46f * (float) Math.cos(phase * 0.82f);
            case BRIEF_CIRCLE -> orbitSign * 0.40f;
        };
    }

    /**
     * Never repeats the current pattern; BRIEF_CIRCLE is offered only on 10 percent of rolls and
     * never right after itself. Also called from the melee goal when a hover starts.
     */
    private void rollNextPattern() {
        boolean allowCircle = this.flightPattern != QueenFlightPattern.BRIEF_CIRCLE
                && this.random.nextFloat() < 0.10f;
        this.flightPattern = rollWeightedPattern(this.flightPattern, allowCircle);
        applyPatternShape();
        schedulePatternHold();
    }

    /**
     * Weighted draw over the allowed patterns: leaving ZIGZAG with the circle barred gives a total
     * of 94, and picks 0 to 13 give FIGURE8, 14 to 27 S_CURVE, 28 to 43 CHARGE_PEEL, and so on in
     * enum order.
     */
    private QueenFlightPattern rollWeightedPattern(QueenFlightPattern avoid, boolean allowCircle) {
        QueenFlightPattern[] all = QueenFlightPattern.values();
        int total = 0;
        for (int i = 0; i < all.length; i++) {
            if (!allowCircle && all[i] == QueenFlightPattern.BRIEF_CIRCLE) {
                continue;
            }
            if (all[i] == avoid) {
                continue;
            }
            total += PATTERN_WEIGHTS[i];
        }
        if (total <= 0) {
            return QueenFlightPattern.ZIGZAG;
        }
        int pick = this.random.nextInt(total);
        for (int i = 0; i < all.length; i++) {
            if (!allowCircle && all[i] == QueenFlightPattern.BRIEF_CIRCLE) {
                continue;
            }
            if (all[i] == avoid) {
                continue;
            }
            pick -= PATTERN_WEIGHTS[i];
            if (pick < 0) {
                return all[i];
            }
        }
        return QueenFlightPattern.ZIGZAG;
    }

    /**
     * A circle gets a radius of 7 to 11, every other pattern 8; PAUSE_HOVER keeps the previous
     * heading and picks a fixed point 5 to 9 blocks out at a random angle, while the others draw a
     * fresh heading.
     */
    private void applyPatternShape() {
        this.orbitRadius = this.flightPattern == QueenFlightPattern.BRIEF_CIRCLE
                ? 7.0 + this.random.nextDouble() * 4.0
                : 8.0;
        if (this.flightPattern != QueenFlightPattern.PAUSE_HOVER) {
            this.patternHeading = this.random.nextFloat() * (float) (Math.PI * 2);
        }
        if (this.flightPattern == QueenFlightPattern.PAUSE_HOVER) {
            float a = this.random.nextFloat() * (float) (Math.PI * 2);
            double r = 5.0 + this.random.nextDouble() * 4.0;
            this.pauseOx = Math.cos(a) * r;
            this.pauseOz = Math.sin(a) * r;
        }
    }

    /**
     * Orbit flips come every 160 to 300 ticks, or 120 to 240 for legendary, which draws a second
     * number.
     */
    private void scheduleOrbitFlip() {
        this.orbitFlipTicks = 160 + this.random.nextInt(141);
        if (isLegendary()) {
            this.orbitFlipTicks = 120 + this.random.nextInt(121);
        }
    }

    /**
     * Pattern holds: circle 40 to 70 (legendary 28 to 48), pause 28 to 56 (20 to 40), others 55 to
     * 109 (36 to 75).
     */
    private void schedulePatternHold() {
        if (this.flightPattern == QueenFlightPattern.BRIEF_CIRCLE) {
            this.patternHoldTicks = isLegendary()
                    ? 28 + this.random.nextInt(21)
                    : 40 + this.random.nextInt(31);
            return;
        }
        if (this.flightPattern == QueenFlightPattern.PAUSE_HOVER) {
            this.patternHoldTicks = isLegendary()
                    ? 20 + this.random.nextInt(21)
                    : 28 + this.random.nextInt(29);
            return;
        }
        if (isLegendary()) {
            this.patternHoldTicks = 36 + this.random.nextInt(40);
        } else {
            this.patternHoldTicks = 55 + this.random.nextInt(55);
        }
    }

    public boolean isWithinQueenStrikeRange(LivingEntity target) {
        return isWithinMeleeAttackRange(target);
    }

    /**
     * Ceiling for upward speed in recover flight: while sipping, 4 above the reference and under
     * the world cap; otherwise 6 above the current height and under the combat ceiling.
     */
    double recoverYCap(@Nullable BlockPos ref) {
        if (this.flowerSipActive && ref != null) {
            return Math.min(worldYCap(), ref.getY() + RECOVER_HOVER_MAX_Y);
        }
        return Math.min(getY() + 6.0, combatHoverCeiling());
    }

    /**
     * With flower y 64, a wanted 70 becomes 68, and 60 becomes 66; without a reference only the
     * world cap applies.
     */
    double clampSipWantedY(double wantedY, @Nullable BlockPos ref) {
        double cap = worldYCap();
        if (ref != null) {
            wantedY = net.minecraft.util.Mth.clamp(wantedY, ref.getY() + RECOVER_HOVER_MIN_Y, ref.getY() + RECOVER_HOVER_MAX_Y);
            cap = Math.min(cap, ref.getY() + RECOVER_HOVER_MAX_Y);
        }
        return Math.min(wantedY, cap);
    }

    /**
     * Steers height into the combat band in steps: below the floor, it climbs toward the floor at
     * most 6 higher than now; above the ceiling, it goes straight to the ceiling; inside the band,
     * the wish is clamped to floor and min(ceiling, now + 6). Ground 63 gives floor 73, so from y
     * 60 the result is 66.
     */
    double clampCombatWantedY(double wantedY) {
        double floor = combatHoverFloor();
        double ceil = combatHoverCeiling();
        if (this.getY() < floor) {
            return Math.min(floor, this.getY() + COMBAT_MAX_CLIMB);
        }
        if (this.getY() > ceil) {
            return ceil;
        }
        return net.minecraft.util.Mth.clamp(wantedY, floor,
                Math.min(ceil, this.getY() + COMBAT_MAX_CLIMB));
    }

    double clampRecoverWantedY(double wantedY, @Nullable BlockPos ref) {
        if (this.flowerSipActive) {
            return clampSipWantedY(wantedY, ref);
        }
        return clampCombatWantedY(wantedY);
    }

    /**
     * Flies toward a point over the flower at combat height, not down to it; the descent happens
     * only in the sip phase with its own clamp.
     */
    Vec3 recoverFlightDest(BlockPos target) {
        double y = clampCombatWantedY(combatHoverY(target.getX(), target.getZ()));
        return new Vec3(target.getX() + 0.5, y, target.getZ() + 0.5);
    }

    double noFlowerHoverY() {
        return clampCombatWantedY(combatHoverY());
    }

    Vec3 horizontalSearchDest(double x, double z) {
        return new Vec3(x, noFlowerHoverY(), z);
    }

    /**
     * Removes upward speed and vertical input while keeping horizontal motion.
     */
    void zeroRecoverUpwardVelocity() {
        Vec3 vel = this.getDeltaMovement();
        if (vel.y > 0.0) {
            this.setDeltaMovement(vel.x, 0.0, vel.z);
        }
        this.setYya(0.0f);
    }

    /**
     * In recover flight: cancels strafe input, brakes to 62 percent inside the arrive radius, and
     * elsewhere keeps the part of the velocity aimed at the reference while shrinking the sideways
     * part to 35 percent; heading for +X with velocity (0.3, 0, 0.4) gives (0.3, 0, 0.14).
     */
    void clampRecoverVelocity() {
        if (!isRecoverFlight()) {
            return;
        }
        this.setXxa(0.0f);
        Vec3 vel = this.getDeltaMovement();
        double vx = vel.x;
        double vz = vel.z;
        BlockPos ref = recoverAltitudeRef();
        if (ref != null) {
            double rdx = ref.getX() + 0.5 - this.getX();
            double rdz = ref.getZ() + 0.5 - this.getZ();
            double horizSq = rdx * rdx + rdz * rdz;
            if (horizSq <= RECOVER_ARRIVE_HORIZ * RECOVER_ARRIVE_HORIZ) {
                vx *= 0.62;
                vz *= 0.62;
            } else if (horizSq > 1e-8) {
                double inv = 1.0 / Math.sqrt(horizSq);
                double nx = rdx * inv;
                double nz = rdz * inv;
                double radial = vel.x * nx + vel.z * nz;
                double sideX = vel.x - nx * radial;
                double sideZ = vel.z - nz * radial;
                vx = nx * radial + sideX * 0.35;
                vz = nz * radial + sideZ * 0.35;
            }
        }
        double vy = vel.y;
        double cap = recoverYCap(ref);
        // Upward speed is cut only at or above the cap; downward speed is left as is.
        if (this.getY() >= cap && vy > 0.0) {
            vy = 0.0;
            this.setYya(0.0f);
        }
        this.setDeltaMovement(vx, vy, vz);
    }

    /**
     * Combat flight cannot keep climbing past the ceiling; sips and dives are left alone because
     * they manage height themselves.
     */
    void clampCombatAltitudeVelocity() {
        if (this.flowerSipActive || this.combatDiveActive) {
            return;
        }
        double cap = combatHoverCeiling();
        Vec3 vel = this.getDeltaMovement();
        if (this.getY() >= cap && vel.y > 0.0) {
            this.setDeltaMovement(vel.x, 0.0, vel.z);
            this.setYya(0.0f);
        }
    }

    boolean isWithinRecoverArrive(double destX, double destZ) {
        double dx = destX - this.getX();
        double dz = destZ - this.getZ();
        return dx * dx + dz * dz <= RECOVER_ARRIVE_HORIZ * RECOVER_ARRIVE_HORIZ;
    }

    @Nullable
    BlockPos locateInfectedFlower(int range) {
        return locateInfectedFlower(range, false);
    }

    /**
     * Checks remembered live flowers first; otherwise it scans at most once per 40 ticks, the
     * cooldown being set before the scan so a failed search also waits. The scan centres on the
     * nest when the queen is within range of it, and still keeps only hits within range of the
     * queen.
     */
    @Nullable
    private BlockPos locateInfectedFlower(int range, boolean presenceOnly) {
        BlockPos queenPos = this.blockPosition();
        BlockPos cached = firstLiveFlowerWithin(range, queenPos,
                this.recoverFlowerPos,
                this.pollinatingFlower,
                this.lastKnownFlower);
        if (cached != null) {
            this.flowerInRangeCache = true;
            return cached;
        }
        if (this.flowerScanCooldown > 0) {
            return null;
        }
        this.flowerScanCooldown = 40;
        int blind = presenceOnly ? FLOWER_PRESENCE_BLIND_RANGE : Math.min(range, FLOWER_BLIND_SCAN_RANGE);
        int vertical = presenceOnly ? FLOWER_PRESENCE_VERTICAL : FLOWER_SEARCH_VERTICAL;
        BlockPos nest = this.nestAnchor;
        BlockPos center = nest != null && queenPos.closerThan(nest, range + 0.5) ? nest : queenPos;
        BlockPos found = scanClosestInfectedFlower(center, blind, vertical, queenPos, range);
        if (found != null) {
            rememberFlower(found);
            this.flowerInRangeCache = true;
        } else {
            this.flowerInRangeCache = false;
        }
        return found;
    }

    /**
     * Candidates are checked in the order given, null entries fail the live check, and the +0.5
     * makes a flower exactly 64 blocks away count (4096 is below 4160.25).
     */
    @Nullable
    private BlockPos firstLiveFlowerWithin(int range, BlockPos origin, BlockPos... candidates) {
        for (BlockPos pos : candidates) {
            if (isLiveInfectedFlower(pos) && origin.closerThan(pos, range + 0.5)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Finds the nearest infected flower around the centre within the box extents, also dropping
     * blocks farther than the limit from the origin.
     */
    @Nullable
    private BlockPos scanClosestInfectedFlower(BlockPos center, int horiz, int vertical, BlockPos origin, int maxFromOrigin) {
        double maxSqr = (double) maxFromOrigin * (double) maxFromOrigin;
        return BlockPos.findClosestMatch(center, horiz, vertical, pos -> {
            if (origin.distSqr(pos) > maxSqr) {
                return false;
            }
            return ParasiticBeeEntity.isInfectedFlower(level().getBlockState(pos));
        }).orElse(null);
    }

    /**
     * Search destination for reloading, in priority order: the last known flower if live, its old
     * column if it is gone, the nest, a still-distant saved hint, the first infected biome found
     * 16, 32 or 48 blocks out in the four compass directions, and finally a random point within 5
     * blocks.
     */
    Vec3 reloadSearchHint() {
        if (isLiveInfectedFlower(this.lastKnownFlower)) {
            this.cachedSearchHint = null;
            return recoverFlightDest(this.lastKnownFlower);
        }
        if (this.lastKnownFlower != null) {
            this.cachedSearchHint = null;
            return horizontalSearchDest(
                    this.lastKnownFlower.getX() + 0.5,
                    this.lastKnownFlower.getZ() + 0.5
            );
        }
        if (this.nestAnchor != null) {
            this.cachedSearchHint = null;
            return recoverFlightDest(this.nestAnchor);
        }
        if (this.cachedSearchHint != null) {
            double dx = this.cachedSearchHint.x - this.getX();
            double dz = this.cachedSearchHint.z - this.getZ();
            if (dx * dx + dz * dz > 9.0) {
                return horizontalSearchDest(this.cachedSearchHint.x, this.cachedSearchHint.z);
            }
            this.cachedSearchHint = null;
        }
        BlockPos here = this.blockPosition();
        int[] rings = {16, 32, 48};
        for (int dist : rings) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos probe = here.relative(dir, dist);
                if (ModBiomes.isInfected(this.level().getBiome(probe))) {
                    this.cachedSearchHint = horizontalSearchDest(probe.getX() + 0.5, probe.getZ() + 0.5);
                    return this.cachedSearchHint;
                }
            }
        }
        this.cachedSearchHint = horizontalSearchDest(
                this.getX() + (this.random.nextDouble() - 0.5) * 10.0,
                this.getZ() + (this.random.nextDouble() - 0.5) * 10.0
        );
        return this.cachedSearchHint;
    }

    /**
     * Prey excludes the queen itself, bees, parasitic bees, infected moths, ambient creatures,
     * whatever isInfectedAlly reports, and every water mob category.
     */
    boolean isValidQueenPrey(LivingEntity target) {
        if (target == null || target == this || !target.isAlive()) {
            return false;
        }
        if (target instanceof HiveQueenEntity || target instanceof Bee) {
            return false;
        }
        if (target instanceof ParasiticBeeEntity || target instanceof InfectedMothEntity) {
            return false;
        }
        if (target instanceof AmbientCreature) {
            return false;
        }
        if (isInfectedAlly(target)) {
            return false;
        }
        var category = target.getType().getCategory();
        return category != MobCategory.WATER_CREATURE
                && category != MobCategory.WATER_AMBIENT
                && category != MobCategory.UNDERGROUND_WATER_CREATURE;
    }

    public float getSwoopPitch() {
        return this.entityData.get(SWOOP_PITCH);
    }

    public float getSwoopBank() {
        return this.entityData.get(SWOOP_BANK);
    }

    public float getGroundPitch() {
        return this.entityData.get(GROUND_PITCH);
    }

    public float getGroundRoll() {
        return this.entityData.get(GROUND_ROLL);
    }

    /**
     * Server-side swoop pose: nose down 0.62 in a dive with bank toward the turn, nose up 0.48 in
     * a climb with bank easing off, the pattern bank hint in level combat flight, and flat while
     * sipping or recovering.
     */
    private void tickSwoopPose() {
        float wantPitch = 0.0f;
        float wantBank = 0.0f;
        LivingEntity target = getTarget();
        if (this.combatDiveActive && target != null && target.isAlive()) {
            wantPitch = 0.62f;
            float destYaw = yawToward(target.getX() - this.getX(), target.getZ() - this.getZ());
            float err = Mth.wrapDegrees(destYaw - this.getYRot());
            // Bank follows the yaw error, reaching full at 35 degrees: an error of 35 gives 0.42,
            // plus 0.12 toward the orbit side, for 0.54, under the 0.55 limit.
            wantBank = net.minecraft.util.Mth.clamp(err / 35.0f, -1f, 1f) * 0.42f;
            wantBank = net.minecraft.util.Mth.clamp(wantBank + this.orbitSign * 0.12f, -0.55f, 0.55f);
        } else if (this.combatClimbActive) {
            wantPitch = -0.48f;
            wantBank = this.entityData.get(SWOOP_BANK) * 0.35f;
        } else if (!this.flowerSipActive && !isRecoverFlight()) {
            wantBank = this.orbitBankHint;
        }
        // Pitch moves 14 percent and bank 12 percent of the way each tick, and values under 0.004
        // snap to 0 so the sync stops at rest.
        float pitch = Mth.lerp(0.14f, this.entityData.get(SWOOP_PITCH), wantPitch);
        float bank = Mth.lerp(0.12f, this.entityData.get(SWOOP_BANK), wantBank);
        if (Math.abs(pitch) < 0.004f) {
            pitch = 0.0f;
        }
        if (Math.abs(bank) < 0.004f) {
            bank = 0.0f;
        }
        if (this.entityData.get(SWOOP_PITCH) != pitch) {
            this.entityData.set(SWOOP_PITCH, pitch);
        }
        if (this.entityData.get(SWOOP_BANK) != bank) {
            this.entityData.set(SWOOP_BANK, bank);
        }
    }

    /**
     * The server answers from the live target; the client resolves the synced entity id, where 0
     * or less means nothing to look at.
     */
    public LivingEntity getCombatLookTarget() {
        if (!this.level().isClientSide()) {
            if (isRecoverFlight()) {
                return null;
            }
            LivingEntity target = getTarget();
            return target != null && target.isAlive() ? target : null;
        }
        int id = this.entityData.get(COMBAT_LOOK_TARGET);
        if (id <= 0) {
            return null;
        }
        Entity entity = this.level().getEntity(id);
        if (entity instanceof LivingEntity living && living.isAlive()) {
            return living;
        }
        return null;
    }

    void setPollinatingFlower(BlockPos pos) {
        this.pollinatingFlower = pos;
    }

    /**
     * Matches goals by type for tempting and by class-name fragments for the rest, so matching
     * goals are removed whatever class declares them.
     */
    private static boolean isPollinateOrInfectGoal(Goal goal) {
        if (goal instanceof TemptGoal) {
            return true;
        }
        String name = goal.getClass().getName();
        return name.contains("BeePollinate")
                || name.contains("ValidateFlower")
                || name.contains("GoToKnownFlower")
                || name.contains("BeeGrowCrop")
                || name.contains("GrowCropGoal")
                || name.contains("BeeEnterHive")
                || name.contains("EnterHiveGoal")
                || name.contains("BeeLocateHive")
                || name.contains("LocateHive")
                || name.contains("BeeGoToHive")
                || name.contains("GoToHiveGoal")
                || name.contains("InfectedFlowerLure")
                || name.contains("BreakBlocksGoal")
                || name.contains("FleeWhenEndangered")
                || name.contains("SwarmLure")
                || name.contains("VoidBeeTeleport");
    }

    @Override
    public boolean hasNectar() {
        return false;
    }

    @Override
    public float getRollAmount(float partialTick) {
        return 0.0f;
    }

    @Override
    public boolean isVariantFlower(BlockState state) {
        return false;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    /**
     * Discards the given position and stores null, so the queen never holds a saved flower; tick
     * also clears any that appears.
     */
    @Override
    public void setSavedFlowerPos(BlockPos pos) {
        super.setSavedFlowerPos(null);
    }

    /**
     * The queen never despawns by distance, in line with the persistence flag set in the
     * constructor.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Players see the boss bar exactly while they track the entity.
     */
    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    /**
     * Saves the nest, the dungeon layout, the stinger state, the legendary flag and the last known
     * flower; cooldowns, pattern state and hitbox parts are not saved.
     */
    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.nestAnchor != null) {
            output.putInt("NestAnchorX", this.nestAnchor.getX());
            output.putInt("NestAnchorY", this.nestAnchor.getY());
            output.putInt("NestAnchorZ", this.nestAnchor.getZ());
        }
        if (hasDungeonLayout()) {
            BlockPos surface = dungeonSurfaceCenter();
            if (surface != null) {
                output.putBoolean("DungeonLayoutValid", true);
                output.putInt("DungeonSurfaceX", surface.getX());
                output.putInt("DungeonSurfaceY", surface.getY());
                output.putInt("DungeonSurfaceZ", surface.getZ());
                output.putLong("DungeonLayoutSeed", dungeonLayoutSeed());
            }
        }
        output.putBoolean("StingerNeedsReload", this.stingerNeedsReload);
        output.putInt("StingCooldown", this.stingCooldown);
        output.putInt("EmptyStingerTicks", this.emptyStingerTicks);
        output.putBoolean("Legendary", isLegendary());
        if (this.lastKnownFlower != null) {
            output.putInt("LastKnownFlowerX", this.lastKnownFlower.getX());
            output.putInt("LastKnownFlowerY", this.lastKnownFlower.getY());
            output.putInt("LastKnownFlowerZ", this.lastKnownFlower.getZ());
        }
    }

    /**
     * Missing positions are detected by a MIN_VALUE X; the Y and Z defaults matter only if X was
     * present. Legendary goes through applySummonedLegendary so a later prepareBossSpawn cannot
     * roll again.
     */
    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        int nestX = input.getIntOr("NestAnchorX", Integer.MIN_VALUE);
        if (nestX != Integer.MIN_VALUE) {
            this.nestAnchor = new BlockPos(
                    nestX,
                    input.getIntOr("NestAnchorY", 64),
                    input.getIntOr("NestAnchorZ", 0)
            );
        }
        boolean hasDungeonLayout = input.getBooleanOr("DungeonLayoutValid", false);
        int dungeonX = input.getIntOr("DungeonSurfaceX", Integer.MIN_VALUE);
        if (hasDungeonLayout && dungeonX != Integer.MIN_VALUE) {
            BlockPos surface = new BlockPos(
                    dungeonX,
                    input.getIntOr("DungeonSurfaceY", 64),
                    input.getIntOr("DungeonSurfaceZ", 0)
            );
            setDungeonLayout(surface, input.getLongOr("DungeonLayoutSeed", 0L));
        } else {
            setDungeonLayout(null, 0L);
        }
        this.stingerNeedsReload = input.getBooleanOr("StingerNeedsReload", false);
        this.stingCooldown = input.getIntOr("StingCooldown", 0);
        this.emptyStingerTicks = input.getIntOr("EmptyStingerTicks", 0);
        if (input.getBooleanOr("Legendary", false)) {
            applySummonedLegendary();
        }
        int flowerX = input.getIntOr("LastKnownFlowerX", Integer.MIN_VALUE);
        if (flowerX != Integer.MIN_VALUE) {
            this.lastKnownFlower = new BlockPos(
                    flowerX,
                    input.getIntOr("LastKnownFlowerY", 64),
                    input.getIntOr("LastKnownFlowerZ", 0)
            );
        }
        this.setPersistenceRequired();
        // Reapplied after loading so attributes and bar reflect the loaded legendary flag.
        applyQueenBossAttributes();
        refreshBossBarPresentation();
    }

    /**
     * Order matters: cooldowns tick first, the bite counter drops, then a pending strike is
     * checked against the counters before goals run in the parent tick; after that, the server
     * picks a movement regime and syncs state.
     */
    @Override
    public void tick() {
        if (this.flowerHealCooldown > 0) {
            this.flowerHealCooldown--;
        }
        if (this.flowerScanCooldown > 0) {
            this.flowerScanCooldown--;
        }
        if (this.terrainCacheTicks > 0) {
            this.terrainCacheTicks--;
        }
        if (this.stingCooldown > 0) {
            this.stingCooldown--;
        }
        tickBiteAnim();
        tickPendingStrike();
        super.tick();
        if (!this.level().isClientSide()) {
            tickFlightPersonality();
            // Exactly one movement regime runs per tick: recover flight clamps velocity, idle
            // walks with gravity and ground tilt, and combat caps height and turns the body toward
            // its velocity unless mid-swoop.
            if (isRecoverFlight()) {
                clampRecoverVelocity();
            } else if (isIdleSearching()) {
                this.setNoGravity(false);
                alignRoamBodyYaw();
                updateGroundPose();
            } else {
                clampCombatAltitudeVelocity();
                if (this.getTarget() != null && this.getTarget().isAlive() && !isDiving() && !isClimbing()) {
                    alignFlightBodyYaw();
                }
            }
        }
        // Progress is the health fraction, for example 80 of 160 shows half.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        // The remaining steps are server only and stop once the queen is dying.
        if (!(this.level() instanceof ServerLevel serverLevel) || this.isDeadOrDying()) {
            return;
        }
        ensureHeadHitbox(serverLevel);
        tickEmptyStingerDrain(serverLevel);
        if (this.hasSavedFlowerPos()) {
            super.setSavedFlowerPos(null);
        }
        boolean idle = computeIdleSearching();
        if (this.entityData.get(IDLE_SEARCHING) != idle) {
            this.entityData.set(IDLE_SEARCHING, idle);
        }
        // The look target id is 0 during recover flight or without a live target, so the client
        // head relaxes.
        int lookId = 0;
        if (!isRecoverFlight()) {
            LivingEntity lookTarget = getTarget();
            if (lookTarget != null && lookTarget.isAlive()) {
                lookId = lookTarget.getId();
            }
        }
        if (this.entityData.get(COMBAT_LOOK_TARGET) != lookId) {
            this.entityData.set(COMBAT_LOOK_TARGET, lookId);
        }
        boolean stingerLoaded = !this.stingerNeedsReload;
        if (this.entityData.get(STINGER_LOADED) != stingerLoaded) {
            this.entityData.set(STINGER_LOADED, stingerLoaded);
        }
        tickSwoopPose();
        // The leash runs before combat summons so that it sees this tick's target.
        keepNearNest();
        tickQueenCombat(serverLevel);
    }

    /**
     * Resets the counter once the stinger is loaded, pauses it while a flower is reachable or a
     * sip is under way, and otherwise counts up; at 440, 40 counted past the grace period is a
     * multiple of 20, so damage lands.
     */
    private void tickEmptyStingerDrain(ServerLevel level) {
        if (!this.stingerNeedsReload) {
            if (this.emptyStingerTicks != 0) {
                this.emptyStingerTicks = 0;
                refreshBossBarPresentation();
            }
            return;
        }
        if (this.flowerSipActive || hasInfectedFlowerInRange()) {
            refreshBossBarPresentation();
            return;
        }
        this.emptyStingerTicks++;
        if (this.emptyStingerTicks == EMPTY_STINGER_GRACE_TICKS) {
            refreshBossBarPresentation();
        }
        if (this.emptyStingerTicks < EMPTY_STINGER_GRACE_TICKS) {
            return;
        }
        int drained = this.emptyStingerTicks - EMPTY_STINGER_GRACE_TICKS;
        if (drained % EMPTY_STINGER_DRAIN_INTERVAL != 0) {
            return;
        }
        // Zeroing invulnerability lets the drain hit even right after other damage.
        this.invulnerableTime = 0;
        hurtServer(level, damageSources().magic(), EMPTY_STINGER_DRAIN_DAMAGE);
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
    }

    /**
     * Turns toward the direction of travel by at most 5 degrees per tick, and not at all when
     * nearly still.
     */
    private void alignFlightBodyYaw() {
        Vec3 vel = this.getDeltaMovement();
        if (vel.horizontalDistanceSqr() < 1.0e-5) {
            return;
        }
        float target = yawToward(vel.x, vel.z);
        faceFlightHeading(target, 5.0f);
    }

    /**
     * Body yaw trails the facing at 85 percent of the step, so the body lags slightly in turns.
     */
    void faceFlightHeading(float destYaw, float maxStep) {
        float yaw = Mth.approachDegrees(this.getYRot(), destYaw, maxStep);
        this.setYRot(yaw);
        this.setYBodyRot(Mth.approachDegrees(this.yBodyRot, yaw, maxStep * 0.85f));
    }

    void snapFlightHeading(float destYaw) {
        this.setYRot(destYaw);
        this.setYBodyRot(destYaw);
    }

    /**
     * Converts a horizontal direction to Minecraft yaw: atan2 in degrees minus 90, so dx 0 and dz
     * 1 gives 0, facing positive Z.
     */
    static float yawToward(double dx, double dz) {
        return (float) (Mth.atan2(dz, dx) * 57.29577951308232) - 90.0f;
    }

    /**
     * Pulls an idle, unanchored-from-combat queen back to the nest once it is more than 28 blocks
     * away horizontally, at ground height when idle or hover height otherwise, at speed 1.15.
     */
    private void keepNearNest() {
        if (this.nestAnchor == null || isOnFlowerTrip() || this.stingerNeedsReload
                || this.getTarget() != null) {
            return;
        }
        double dx = this.getX() - (this.nestAnchor.getX() + 0.5);
        double dz = this.getZ() - (this.nestAnchor.getZ() + 0.5);
        if (dx * dx + dz * dz > 28 * 28) {
            double y = isIdleSearching()
                    ? groundStandY(this.nestAnchor.getX(), this.nestAnchor.getZ())
                    : combatHoverY(this.nestAnchor.getX(), this.nestAnchor.getZ());
            this.getMoveControl().setWantedPosition(
                    this.nestAnchor.getX() + 0.5,
                    y,
                    this.nestAnchor.getZ() + 0.5,
                    1.15
            );
        }
    }

    /**
     * Summons and lure pulses fire only against a player; counters drop regardless, so the first
     * summon comes on the first tick a player is targeted once the counter is at zero.
     */
    private void tickQueenCombat(ServerLevel level) {
        if (this.summonCooldown > 0) {
            this.summonCooldown--;
        }
        if (this.lurePulseCooldown > 0) {
            this.lurePulseCooldown--;
        }
        LivingEntity target = this.getTarget();
        if (!(target instanceof Player)) {
            return;
        }
        ModConfig.ConfigData cfg = ModConfig.get();
        if (this.summonCooldown <= 0) {
            trySummonGuards(level, cfg);
            // Next summon in 160 to 200 ticks, whether or not the summon was allowed.
            this.summonCooldown = 160 + this.random.nextInt(41);
        }
        if (this.lurePulseCooldown <= 0) {
            pulseSwarmLure(level);
            this.lurePulseCooldown = 300;
        }
    }

    /**
     * Counts non-queen bees within 24 blocks and spawns one guard above the queen when below the
     * budget, which is maxRealBeesNearPlayer / 12 held between 4 and 8: 60 gives 5 and 120 gives
     * 8.
     */
    private void trySummonGuards(ServerLevel level, ModConfig.ConfigData cfg) {
        int nearby = 0;
        for (var bee : BeeNearbyCache.beesNear(level, this.blockPosition(), 24.0)) {
            if (!(bee instanceof HiveQueenEntity)) {
                nearby++;
            }
        }
        int budget = Math.max(4, Math.min(8, cfg.maxRealBeesNearPlayer / 12));
        if (nearby >= budget) {
            return;
        }
        var spawned = ModEntities.PARASITIC_BEE.spawn(
                level,
                this.blockPosition().above(),
                EntitySpawnReason.EVENT
        );
        if (spawned instanceof ParasiticBeeEntity bee) {
            bee.setHiveVariant("parasitic");
            if (this.getTarget() != null) {
                bee.setTarget(this.getTarget());
            }
        }
    }

    /**
     * Lures every other parasitic bee within 16 blocks of the box to the queen's position, and
     * puts a one-tick lure effect on the target.
     */
    private void pulseSwarmLure(ServerLevel level) {
        var dest = this.position();
        AABB box = this.getBoundingBox().inflate(16.0);
        for (var bee : level.getEntitiesOfClass(
                ParasiticBeeEntity.class,
                box,
                other -> other != this && !(other instanceof HiveQueenEntity)
        )) {
            bee.lureTo(dest, 80);
        }
        if (this.getTarget() instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(
                    ModEffects.swarmLureHolder(), 1, 0));
        }
    }

    @Override
    public int getStingAnimationLength() {
        return 12;
    }

    public int getBiteAnimationLength() {
        return BITE_ANIMATION_LENGTH;
    }

    public int getBiteAnimTicks() {
        return this.entityData.get(BITE_ANIM_TICKS);
    }

    /**
     * The client reads the synced flag; the server reads the field directly.
     */
    public boolean hasLoadedStinger() {
        if (this.level().isClientSide()) {
            return this.entityData.get(STINGER_LOADED);
        }
        return !this.stingerNeedsReload;
    }

    /**
     * Players are valid only when no flower lure is active on them and they can be seen as an
     * enemy.
     */
    @Override
    public boolean canAttack(LivingEntity target) {
        if (!isValidQueenPrey(target)) {
            return false;
        }
        if (target instanceof Player player) {
            return !ParasiticBeeEntity.isFlowerLureActive(player) && player.canBeSeenAsEnemy();
        }
        return true;
    }

    @Override
    protected boolean shouldDropPacifiedPlayerTarget(Player player) {
        return ParasiticBeeEntity.isFlowerLureActive(player);
    }

    /**
     * A new live target on the server also becomes the persistent anger target and restarts the
     * anger timer.
     */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        super.setTarget(target);
        if (target != null && target.isAlive() && !this.level().isClientSide()) {
            this.setPersistentAngerTarget(EntityReference.of(target));
            this.startPersistentAngerTimer();
        }
    }

    /**
     * Casts from the forward head point, not the entity eye, to the target's position at the given
     * eye height; any block hit by the clip context blocks sight.
     */
    public boolean hasLineOfSight(Entity target, ClipContext.Block block, ClipContext.Fluid fluid, double targetEyeY) {
        if (target.level() != this.level()) {
            return false;
        }
        Vec3 from = this.getHeadEyePosition(1.0f);
        Vec3 to = new Vec3(target.getX(), targetEyeY, target.getZ());
        return this.level().clip(new ClipContext(from, to, block, fluid, this)).getType() == HitResult.Type.MISS;
    }

    /**
     * Example: at 160 max the queen stings only at or below 48 health, with a loaded stinger and
     * no cooldown; otherwise doHurtTarget bites.
     */
    @Override
    protected boolean canUseStinger() {
        return !this.stingerNeedsReload
                && this.stingCooldown <= 0
                && this.getHealth() <= this.getMaxHealth() * STING_HEALTH_FRACTION;
    }

    /**
     * Reach is the queen's box grown by 1.25 horizontally and 1.4 vertically, touching the
     * target's box.
     */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        if (target == null || !target.isAlive()) {
            return false;
        }
        return this.getBoundingBox()
                .inflate(1.25, 1.4, 1.25)
                .intersects(target.getBoundingBox());
    }

    /**
     * Starts an animation and a pending strike, and reports success at once; the damage itself
     * comes later in tickPendingStrike.
     */
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        if (canUseStinger()) {
            return performSting(level, target);
        }
        return performBite(level, target);
    }

    private boolean performSting(ServerLevel level, Entity target) {
        startStingAnimation();
        beginPendingStrike(target, true);
        return true;
    }

    private boolean performBite(ServerLevel level, Entity target) {
        this.swing(InteractionHand.MAIN_HAND);
        this.entityData.set(BITE_ANIM_TICKS, getBiteAnimationLength());
        beginPendingStrike(target, false);
        return true;
    }

    /**
     * Only one strike is pending at a time; a new one replaces the old.
     */
    private void beginPendingStrike(Entity target, boolean sting) {
        this.pendingStrikeTargetId = target.getId();
        this.pendingStrikeIsSting = sting;
        this.pendingStrikeImpactDone = false;
    }

    private void clearPendingStrike() {
        this.pendingStrikeTargetId = 0;
        this.pendingStrikeIsSting = false;
        this.pendingStrikeImpactDone = false;
    }

    // Damage lands partway through the bite/sting animation, not when the attack starts.
    private void tickPendingStrike() {
        // Example bite: performBite sets the counter to 8; the next ticks read 7 and 6 and wait,
        // and at 5 the hit is attempted.
        if (this.level().isClientSide() || this.pendingStrikeTargetId == 0 || this.pendingStrikeImpactDone) {
            return;
        }
        Entity target = this.level().getEntity(this.pendingStrikeTargetId);
        if (!(target instanceof LivingEntity living) || !living.isAlive()) {
            clearPendingStrike();
            return;
        }
        int remaining = this.pendingStrikeIsSting ? getStingAnimTicks() : getBiteAnimTicks();
        int hitAt = this.pendingStrikeIsSting ? STING_HIT_REMAINING : BITE_HIT_REMAINING;
        // An animation that ended before the hit frame drops the strike.
        if (remaining <= 0) {
            clearPendingStrike();
            return;
        }
        if (remaining > hitAt) {
            return;
        }
        // A target out of reach at the hit frame drops the strike without damage.
        if (!isWithinQueenStrikeRange(living)) {
            clearPendingStrike();
            return;
        }
        if (!(this.level() instanceof ServerLevel server)) {
            return;
        }
        boolean hit = doContactHurt(server, living);
        // Marked done even if the damage failed, so each animation attempts one hit.
        this.pendingStrikeImpactDone = true;
        // Only a sting that hurt empties the stinger; poison is removed, players not immune by
        // BlightironArmor.immuneToInfectedVenom get 240 ticks of venom, and every struck target
        // gets a one-tick hive infection effect.
        if (this.pendingStrikeIsSting && hit) {
            beginStingerReloadTrip();
            beginStingCooldown();
            living.removeEffect(MobEffects.POISON);
            if (living instanceof Player && !BlightironArmor.immuneToInfectedVenom(living)) {
                Holder<MobEffect> venom = ModEffects.infectedVenomHolder();
                if (venom != null) {
                    living.addEffect(new MobEffectInstance(venom, VENOM_DURATION_TICKS, 0));
                }
            }
            living.addEffect(new MobEffectInstance(ModEffects.hiveInfectionHolder(), 1, 0));
        }
        // Cleared on the last animation tick; otherwise the next tick's remaining of 0 clears it.
        if (remaining <= 1) {
            clearPendingStrike();
        }
    }

    private void beginStingCooldown() {
        this.stingCooldown = STING_COOLDOWN_MIN_TICKS
                + this.random.nextInt(STING_COOLDOWN_MAX_TICKS - STING_COOLDOWN_MIN_TICKS + 1);
    }

    /**
     * Only the server counts the bite down; the client sees it through sync.
     */
    private void tickBiteAnim() {
        if (this.level().isClientSide()) {
            return;
        }
        int biteTicks = this.entityData.get(BITE_ANIM_TICKS);
        if (biteTicks > 0) {
            this.entityData.set(BITE_ANIM_TICKS, biteTicks - 1);
        }
    }

    /**
     * While idle the head follows the body; standing still snaps body and head to the facing, and
     * moving turns up to 5 degrees per tick with the body trailing at 4.
     */
    private void alignRoamBodyYaw() {
        Vec3 vel = this.getDeltaMovement();
        if (vel.horizontalDistanceSqr() < 1.0e-5) {
            this.setYHeadRot(this.getYRot());
            this.setYBodyRot(this.getYRot());
            return;
        }
        float target = (float) (Mth.atan2(vel.z, vel.x) * 57.29577951308232) - 90.0f;
        float yaw = Mth.approachDegrees(this.getYRot(), target, 5.0f);
        this.setYRot(yaw);
        this.setYBodyRot(Mth.approachDegrees(this.yBodyRot, yaw, 4.0f));
        this.setYHeadRot(this.yBodyRot);
    }

    /**
     * Refilling also starts a 20 to 40 tick sting cooldown, so the queen cannot sting the moment a
     * sip ends.
     */
    private void clearStingerReload() {
        this.stingerNeedsReload = false;
        this.emptyStingerTicks = 0;
        this.entityData.set(STINGER_LOADED, true);
        beginStingCooldown();
        refreshBossBarPresentation();
    }

    /**
     * Bees, ambient creatures and infected moths take no contact damage; others take the attack
     * attribute (7 by default) as venom damage.
     */
    @Override
    protected boolean doContactHurt(ServerLevel level, Entity target) {
        if (target instanceof HiveQueenEntity || target instanceof Bee) {
            return false;
        }
        if (target instanceof AmbientCreature || target instanceof InfectedMothEntity) {
            return false;
        }
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target.hurtServer(level, ModDamageTypes.venom(level, this), damage);
    }

    /**
     * Heals 28 only when critical at trip start or now: a reload trip started at 150 of 160 gets
     * no heal.
     */
    void applyFlowerSipHeal() {
        if (!(this.level() instanceof ServerLevel)) {
            return;
        }
        if (this.recoverWasCritical || isCriticallyHurt()) {
            heal(FLOWER_HEAL_AMOUNT);
        }
        this.recoverWasCritical = false;
    }

    void setFlowerSipActive(boolean sipping) {
        this.flowerSipActive = sipping;
    }

    void markRecoverWasCritical(boolean critical) {
        this.recoverWasCritical = critical;
    }

    /**
     * Bar and hitbox parts are cleared before the parent death runs.
     */
    @Override
    public void die(DamageSource source) {
        this.bossEvent.removeAllPlayers();
        discardHeadHitbox();
        super.die(source);
    }

    /**
     * Removal for any reason also discards the parts.
     */
    @Override
    public void remove(Entity.RemovalReason reason) {
        discardHeadHitbox();
        super.remove(reason);
    }

    private void ensureHeadHitbox(ServerLevel level) {
        ensureHitboxParts(level);
    }

    private void ensureHitboxParts(ServerLevel level) {
        this.headHitbox = ensurePart(level, this.headHitbox, HiveQueenHitboxPart.Role.HEAD);
        this.thoraxHitbox = ensurePart(level, this.thoraxHitbox, HiveQueenHitboxPart.Role.THORAX);
        this.abdomenHitbox = ensurePart(level, this.abdomenHitbox, HiveQueenHitboxPart.Role.ABDOMEN);
    }

    // Reuses a live bound part, rebinds a nearby orphan for this role, or spawns a new one.
    private <T extends HiveQueenHitboxPart> T ensurePart(ServerLevel level,
            @Nullable T current, HiveQueenHitboxPart.Role role) {
        // Roles with no registered entity type are skipped and keep whatever was there.
        if (HiveQueenHitboxPart.typeForRole(role) == null) {
            return current;
        }
        // A live part bound to this queen in the right role is kept as is.
        if (current != null && current.isAlive() && !current.isRemoved()
                && current.isBoundTo(this) && current.getRole() == role) {
            return current;
        }
        // Fields start null on a new instance, so a part within 8 blocks that reports itself bound
        // to this queen in this role is rebound rather than spawned twice.
        for (HiveQueenHitboxPart existing : level.getEntitiesOfClass(
                HiveQueenHitboxPart.class,
                this.getBoundingBox().inflate(8.0)
        )) {
            if (existing.isBoundTo(this) && existing.getRole() == role) {
                existing.bind(this);
                return (T) existing;
            }
        }
        // The head uses its own subclass; thorax and abdomen share the base part class.
        HiveQueenHitboxPart spawned = role == HiveQueenHitboxPart.Role.HEAD
                ? new HiveQueenHeadHitbox(level, this)
                : new HiveQueenHitboxPart(level, this, role);
        level.addFreshEntity(spawned);
        return (T) spawned;
    }

    private void discardHeadHitbox() {
        discardHitboxParts();
    }

    private void discardHitboxParts() {
        discardPart(this.headHitbox);
        discardPart(this.thoraxHitbox);
        discardPart(this.abdomenHitbox);
        this.headHitbox = null;
        this.thoraxHitbox = null;
        this.abdomenHitbox = null;
    }

    private static void discardPart(@Nullable HiveQueenHitboxPart part) {
        if (part != null && !part.isRemoved()) {
            part.discard();
        }
    }

    /**
     * Legendary queens add one random gear piece (cured armour as a canonical stack), 2 to 5
     * ingots and 1 to 2 curing templates on top of the parent drops.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        if (!isLegendary()) {
            return;
        }
        Item[] gear = legendaryBlightironGear();
        Item piece = gear[this.random.nextInt(gear.length)];
        ItemStack stack = CuredBlightironArmor.isCuredPiece(piece)
                ? CuredBlightironArmor.createCanonicalStack(piece, level.registryAccess())
                : new ItemStack(piece);
        spawnAtLocation(level, stack);
        int ingots = LEGENDARY_INGOT_MIN + this.random.nextInt(
                LEGENDARY_INGOT_MAX - LEGENDARY_INGOT_MIN + 1);
        spawnAtLocation(level, new ItemStack(ModItems.BLIGHTIRON_INGOT, ingots));
        int extraTemplates = LEGENDARY_TEMPLATE_EXTRA_MIN + this.random.nextInt(
                LEGENDARY_TEMPLATE_EXTRA_MAX - LEGENDARY_TEMPLATE_EXTRA_MIN + 1);
        spawnAtLocation(level, new ItemStack(ModItems.CURING_TEMPLATE, extraTemplates));
    }

    /**
     * Ten pieces, drawn uniformly, so each has a one in ten chance.
     */
    private static Item[] legendaryBlightironGear() {
        return new Item[] {
                ModItems.CURED_BLIGHTIRON_HELMET,
                ModItems.CURED_BLIGHTIRON_CHESTPLATE,
                ModItems.CURED_BLIGHTIRON_LEGGINGS,
                ModItems.CURED_BLIGHTIRON_BOOTS,
                ModItems.BLIGHTIRON_SWORD,
                ModItems.BLIGHTIRON_PICKAXE,
                ModItems.BLIGHTIRON_AXE,
                ModItems.BLIGHTIRON_SHOVEL,
                ModItems.BLIGHTIRON_HOE,
                ModItems.BLIGHTIRON_SHEARS
        };
    }

    /**
     * Spawns up to two escort bees within 2 blocks sideways and one up, stopping early when the
     * population manager refuses, aimed at the target or else the nearest player within 64 blocks;
     * the spawn count is reported once.
     */
    void spawnRecoverEscorts() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive() || target instanceof HiveQueenEntity) {
            Player nearest = level.getNearestPlayer(this, 64.0);
            target = nearest != null && nearest.isAlive() ? nearest : null;
        }
        int spawned = 0;
        for (int i = 0; i < 2; i++) {
            int ox = this.random.nextInt(5) - 2;
            int oz = this.random.nextInt(5) - 2;
            var spawnPos = this.blockPosition().offset(ox, 1, oz);
            if (!BeePopulationManager.canSpawnMore(level, spawnPos)) {
                break;
            }
            var entity = ModEntities.PARASITIC_BEE.spawn(
                    level,
                    spawnPos,
                    EntitySpawnReason.EVENT
            );
            if (entity instanceof ParasiticBeeEntity bee) {
                bee.setHiveVariant("parasitic");
                if (target != null && !(target instanceof HiveQueenEntity)) {
                    bee.setTarget(target);
                }
                spawned++;
            }
        }
        if (spawned > 0) {
            BeePopulationManager.noteSpawned(level, this.blockPosition(), spawned);
        }
    }

    @Override
    public boolean canMate(Animal other) {
        return false;
    }

    /**
     * Damage whose source entity is any bee is ignored, both here and in hurtServer.
     */
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        if (source.getEntity() instanceof Bee) {
            return true;
        }
        return super.isInvulnerableTo(level, source);
    }

    /**
     * While sipping, damage is cut to 35 percent (10 becomes 3.5), and each hit that lands grants
     * at least 15 ticks of invulnerability.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (source.getEntity() instanceof Bee) {
            return false;
        }
        if (this.flowerSipActive) {
            amount *= 0.35f;
        }
        boolean hurt = super.hurtServer(level, source, amount);
        if (this.flowerSipActive && hurt) {
            this.invulnerableTime = Math.max(this.invulnerableTime, 15);
        }
        return hurt;
    }

    /**
     * Venom is refused both by holder identity and by comparing the effect value, so either form
     * of the effect is blocked.
     */
    @Override
    public boolean canBeAffected(MobEffectInstance instance) {
        Holder<MobEffect> venom = ModEffects.infectedVenomHolder();
        if (venom != null && instance.getEffect() == venom) {
            return false;
        }
        if (ModEffects.INFECTED_VENOM != null
                && instance.getEffect().value() == ModEffects.INFECTED_VENOM) {
            return false;
        }
        return super.canBeAffected(instance);
    }

    /**
     * Idle walk near home: pick a point 4 to 14 blocks out, walk there, pause 35 to 80 ticks,
     * repeat, keeping targets within 16 blocks of the nest; it gives way as soon as idle ends or
     * recover flight starts.
     */
    private static class QueenGroundRoamGoal extends Goal {
        private static final double WALK_SPEED = 0.38;
        private static final double NEST_CLAMP = 16.0;
        private static final double ARRIVE = 1.6;
        private static final int PAUSE_MIN = 35;
        private static final int PAUSE_MAX = 80;
        private static final int WALK_TIMEOUT = 140;

        private final HiveQueenEntity queen;
        private Vec3 dest = Vec3.ZERO;
        private int pauseTicks;
        private int walkTicks;

        QueenGroundRoamGoal(HiveQueenEntity queen) {
            this.queen = queen;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return this.queen.isIdleSearching() && !this.queen.isRecoverFlight();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            this.queen.enterIdleGround();
            this.pauseTicks = 0;
            pickDest();
        }

        @Override
        public void stop() {
            this.queen.getNavigation().stop();
        }

        /**
         * Each tick, gravity is kept on; a queen more than 1.25 above the ground first settles
         * before walking.
         */
        @Override
        public void tick() {
            this.queen.enterIdleGround();
            double ground = this.queen.groundStandY();
            if (this.queen.getY() > ground + 1.25) {
                this.queen.getMoveControl().setWantedPosition(
                        this.queen.getX(),
                        ground,
                        this.queen.getZ(),
                        0.2
                );
                return;
            }
            if (this.pauseTicks > 0) {
                this.pauseTicks--;
                // Wanted position with speed 0 holds the queen in place; the ground-walk branch of
                // the move control brakes when speed is this low.
                this.queen.getMoveControl().setWantedPosition(
                        this.queen.getX(),
                        ground,
                        this.queen.getZ(),
                        0.0
                );
                if (this.pauseTicks <= 0) {
                    pickDest();
                }
                return;
            }
            this.walkTicks++;
            // A bump into a wall or a walk past 140 ticks ends this leg, with a new point or a
            // pause.
            if (this.queen.horizontalCollision) {
                pickDest();
                return;
            }
            double dx = this.dest.x - this.queen.getX();
            double dz = this.dest.z - this.queen.getZ();
            if (dx * dx + dz * dz <= ARRIVE * ARRIVE || this.walkTicks > WALK_TIMEOUT) {
                this.pauseTicks = PAUSE_MIN + this.queen.getRandom().nextInt(PAUSE_MAX - PAUSE_MIN + 1);
                return;
            }
            this.queen.getMoveControl().setWantedPosition(this.dest.x, this.dest.y, this.dest.z, WALK_SPEED);
        }

        /**
         * Tries 12 random points and rejects any more than 1.05 blocks higher or lower than the
         * current ground, within 3 blocks of the queen, or behind a wall on the straight line; if
         * all fail, it walks home.
         */
        private void pickDest() {
            this.walkTicks = 0;
            BlockPos home = this.queen.nestAnchor != null ? this.queen.nestAnchor : this.queen.blockPosition();
            double standY = this.queen.groundStandY();
            for (int i = 0; i < 12; i++) {
                double angle = this.queen.getRandom().nextDouble() * Math.PI * 2.0;
                double dist = 4.0 + this.queen.getRandom().nextDouble() * 10.0;
                int x = home.getX() + Mth.floor(Math.cos(angle) * dist);
                int z = home.getZ() + Mth.floor(Math.sin(angle) * dist);
                double groundY = this.queen.groundStandY(x, z);
                if (Math.abs(groundY - standY) > 1.05) {
                    continue;
                }
                Vec3 candidate = clampToNest(new Vec3(x + 0.5, groundY, z + 0.5));
                double cdx = candidate.x - this.queen.getX();
                double cdz = candidate.z - this.queen.getZ();
                if (cdx * cdx + cdz * cdz <= 9.0 || groundPathBlocked(candidate)) {
                    continue;
                }
                this.dest = candidate;
                return;
            }
            this.dest = clampToNest(new Vec3(
                    home.getX() + 0.5,
                    this.queen.groundStandY(home.getX(), home.getZ()),
                    home.getZ() + 0.5
            ));
        }

        /**
         * Samples one block layer at queen height plus 0.6, about once per block and at least
         * twice; a 7.3-block leg gives 8 samples, and any solid sample blocks the leg.
         */
        private boolean groundPathBlocked(Vec3 dest) {
            Level level = this.queen.level();
            double y = this.queen.getY() + 0.6;
            Vec3 from = new Vec3(this.queen.getX(), y, this.queen.getZ());
            Vec3 to = new Vec3(dest.x, y, dest.z);
            Vec3 delta = to.subtract(from);
            double len = delta.horizontalDistance();
            if (len < 0.5) {
                return false;
            }
            int steps = Math.max(2, Mth.ceil(len));
            for (int s = 1; s <= steps; s++) {
                double t = (double) s / steps;
                int bx = Mth.floor(from.x + delta.x * t);
                int by = Mth.floor(y);
                int bz = Mth.floor(from.z + delta.z * t);
                BlockPos pos = new BlockPos(bx, by, bz);
                BlockState state = level.getBlockState(pos);
                if (!state.getCollisionShape(level, pos).isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Pulls a point back onto the 16-block circle around the nest centre: 20 blocks due east
         * scales by 0.8 to 16.
         */
        private Vec3 clampToNest(Vec3 dest) {
            BlockPos nest = this.queen.nestAnchor;
            if (nest == null) {
                return dest;
            }
            double dx = dest.x - (nest.getX() + 0.5);
            double dz = dest.z - (nest.getZ() + 0.5);
            double horiz = Math.sqrt(dx * dx + dz * dz);
            if (horiz <= NEST_CLAMP) {
                return dest;
            }
            double scale = NEST_CLAMP / horiz;
            int x = Mth.floor(nest.getX() + 0.5 + dx * scale);
            int z = Mth.floor(nest.getZ() + 0.5 + dz * scale);
            return new Vec3(x + 0.5, this.queen.groundStandY(x, z), z + 0.5);
        }
    }

    /**
     * Routes each move request to ground walking, recover flight, combat radial flight or directed
     * flight based on the queen's state; 20 is the maximum turn passed to the parent and true
     * keeps it hovering in place.
     */
    private static class QueenFlyingMoveControl extends FlyingMoveControl {
        private final HiveQueenEntity queen;

        QueenFlyingMoveControl(HiveQueenEntity queen) {
            super(queen, 20, true);
            this.queen = queen;
        }

        @Override
        public void tick() {
            if (this.queen.isIdleSearching() && !this.queen.isRecoverFlight()) {
                tickGroundWalk();
                return;
            }
            // Every flying request is clamped first: under the world cap, into the sip band while
            // sipping, or into the combat band unless diving.
            clampWantedAltitude();
            if (this.queen.isRecoverFlight()) {
                tickDirectedFlight(true);
                return;
            }
            // Combat handling needs a fresh move request and a live target; anything else falls
            // back to the parent flying behaviour.
            if (this.operation == MoveControl.Operation.MOVE_TO
                    && this.queen.getTarget() != null
                    && this.queen.getTarget().isAlive()) {
                if (this.queen.isDiving() || this.queen.isClimbing()) {
                    tickCombatRadial();
                } else {
                    tickDirectedFlight(false);
                }
                return;
            }
            super.tick();
        }

        /**
         * Walking keeps gravity and no vertical or strafe input; a request is consumed to WAIT, so
         * goals must reissue it each tick.
         */
        private void tickGroundWalk() {
            this.queen.setNoGravity(false);
            this.queen.setYya(0.0f);
            this.queen.setXxa(0.0f);
            double standY = this.queen.sampleGroundStandY(this.queen.getX(), this.queen.getZ());
            if (this.operation != MoveControl.Operation.MOVE_TO) {
                this.queen.setZza(0.0f);
                Vec3 idle = this.queen.getDeltaMovement();
                double floorDelta = standY - this.queen.getY();
                // On the ground and within 1.25 of the stand height, height is nudged 35 percent
                // of the way there; otherwise the current vertical speed is kept.
                double yFix = this.queen.onGround() && Math.abs(floorDelta) <= 1.25
                        ? floorDelta * 0.35
                        : idle.y;
                this.queen.setDeltaMovement(idle.x * 0.45, yFix, idle.z * 0.45);
                return;
            }
            this.operation = MoveControl.Operation.WAIT;
            double dx = this.wantedX - this.queen.getX();
            double dz = this.wantedZ - this.queen.getZ();
            double dy = this.wantedY - this.queen.getY();
            double horizSq = dx * dx + dz * dz;
            // Within 0.4 blocks, or at near-zero speed, the queen brakes to 35 percent and
            // settles.
            if (horizSq < 0.16 || this.speedModifier <= 0.01) {
                this.queen.setZza(0.0f);
                Vec3 vel = this.queen.getDeltaMovement();
                double floorDelta = standY - this.queen.getY();
                double yFix = this.queen.onGround() && Math.abs(floorDelta) <= 1.25
                        ? floorDelta * 0.45
                        : vel.y * 0.5;
                this.queen.setDeltaMovement(vel.x * 0.35, yFix, vel.z * 0.35);
                return;
            }
            // Walk speed is the request times movement speed: 0.38 times 0.504 is about 0.19
            // blocks per tick for a normal queen.
            float speed = (float) (this.speedModifier * this.queen.getAttributeValue(Attributes.MOVEMENT_SPEED));
            this.queen.setSpeed(speed);
            this.queen.faceFlightHeading(yawToward(dx, dz), 8.0f);
            this.queen.setZza(speed * 0.55f);
            float yawRad = this.queen.getYRot() * Mth.DEG_TO_RAD;
            double fx = -Mth.sin(yawRad);
            double fz = Mth.cos(yawRad);
            Vec3 vel = this.queen.getDeltaMovement();
            double ny = vel.y;
            // Near the ground, vertical speed tracks the stand height, held between -0.18 and
            // 0.22; above it, descent eases toward a fifth of the drop, at most -0.35.
            if (Math.abs(standY - this.queen.getY()) <= 1.25) {
                ny = Mth.clamp(standY - this.queen.getY(), -0.18, 0.22);
            } else if (dy < -0.05) {
                ny = Mth.lerp(0.25, vel.y, Math.max(dy * 0.2, -0.35));
            }
            // Horizontal speed moves 32 percent per tick toward the forward direction at walk
            // speed, turning gradually instead of snapping.
            this.queen.setDeltaMovement(
                    Mth.lerp(0.32, vel.x, fx * speed),
                    ny,
                    Mth.lerp(0.32, vel.z, fz * speed)
            );
        }

        private void clampWantedAltitude() {
            this.wantedY = Math.min(this.wantedY, this.queen.worldYCap());
            if (this.queen.flowerSipActive) {
                this.wantedY = this.queen.clampSipWantedY(
                        this.wantedY,
                        this.queen.recoverAltitudeRef()
                );
            } else if (!this.queen.isDiving()) {
                this.wantedY = this.queen.clampCombatWantedY(this.wantedY);
            }
        }

        /**
         * Dive and climb flight: velocity blends toward a straight line to the wanted point, with
         * dives allowed to fall up to 0.70 per tick but climb only 0.14, and climbs rising up to
         * 0.24.
         */
        private void tickCombatRadial() {
            this.queen.setNoGravity(true);
            if (this.operation != MoveControl.Operation.MOVE_TO) {
                this.queen.setYya(0.0f);
                this.queen.setZza(0.0f);
                this.queen.setXxa(0.0f);
                return;
            }
            this.operation = MoveControl.Operation.WAIT;
            double dx = this.wantedX - this.queen.getX();
            double dy = this.wantedY - this.queen.getY();
            double dz = this.wantedZ - this.queen.getZ();
            double horizSq = dx * dx + dz * dz;
            double distSq = horizSq + dy * dy;
            this.queen.setXxa(0.0f);
            this.queen.setYya(0.0f);
            float speed = (float) (this.speedModifier * this.queen.getAttributeValue(Attributes.FLYING_SPEED));
            this.queen.setSpeed(speed);
            // Within 0.3 blocks the queen only brakes, keeping 55 percent of its speed.
            if (distSq < 0.09) {
                this.queen.setZza(0.0f);
                this.queen.setDeltaMovement(this.queen.getDeltaMovement().scale(0.55));
                return;
            }
            if (horizSq > 0.04) {
                // Turn rate grows with swoop pitch: full pitch 0.62 allows 9.5 degrees per tick,
                // and low pitch gives at least 5.
                float blend = net.minecraft.util.Mth.clamp(
                        Math.abs(this.queen.getSwoopPitch()) / 0.62f, 0.25f, 1.0f);
                this.queen.faceFlightHeading(yawToward(dx, dz), 3.5f + 6.0f * blend);
            }
            this.queen.setZza(speed);
            double dist = Math.sqrt(distSq);
            double nx = dx / dist;
            double ny = dy / dist;
            double nz = dz / dist;
            boolean dive = this.queen.isDiving();
            // Example: a request of 1.72 on a flying speed of 0.9 gives 1.548, so a dive thrusts
            // at about 1.83.
            double thrust = speed * (dive ? 1.18 : 1.02);
            double maxUp = dive ? 0.14 : 0.24;
            double maxDown = dive ? 0.70 : 0.22;
            Vec3 vel = this.queen.getDeltaMovement();
            Vec3 desired = new Vec3(
                    nx * thrust,
                    net.minecraft.util.Mth.clamp(ny * thrust, -maxDown, maxUp),
                    nz * thrust
            );
            if (this.queen.getY() >= this.queen.worldYCap()) {
                desired = new Vec3(desired.x, Math.min(desired.y, 0.0), desired.z);
            }
            double lerp = dive ? 0.16 : 0.13;
            this.queen.setDeltaMovement(vel.lerp(desired, lerp));
        }

        /**
         * Directed flight: the recover case and the dive case hand off to their own routines;
         * otherwise the queen turns toward the point and flies forward with limited sideways slip.
         */
        private void tickDirectedFlight(boolean recover) {
            this.queen.setNoGravity(true);
            if (recover) {
                this.queen.getNavigation().stop();
            }
            if (this.operation != MoveControl.Operation.MOVE_TO) {
                this.queen.setYya(0.0f);
                this.queen.setZza(0.0f);
                this.queen.setXxa(0.0f);
                if (recover) {
                    this.queen.clampRecoverVelocity();
                }
                return;
            }
            this.operation = MoveControl.Operation.WAIT;
            double destY = this.wantedY;
            double cap = Double.POSITIVE_INFINITY;
            if (recover) {
                BlockPos ref = this.queen.recoverAltitudeRef();
                destY = this.queen.clampRecoverWantedY(this.wantedY, ref);
                cap = this.queen.recoverYCap(ref);
            }
            double dx = this.wantedX - this.queen.getX();
            double dy = destY - this.queen.getY();
            double dz = this.wantedZ - this.queen.getZ();
            double horizSq = dx * dx + dz * dz;
            if (recover) {
                tickRecoverRadial(dx, dy, dz, horizSq, cap);
                return;
            }
            if (this.queen.isDiving()) {
                tickDiveRadial(dx, dy, dz, horizSq);
                return;
            }
            if (horizSq < 0.04 && Math.abs(dy) < 0.15) {
                this.queen.setYya(0.0f);
                this.queen.setZza(0.0f);
                return;
            }
            float speed = (float) (this.speedModifier * this.queen.getAttributeValue(Attributes.FLYING_SPEED));
            this.queen.setSpeed(speed);
            if (horizSq > 1.0e-6) {
                this.queen.faceFlightHeading(yawToward(dx, dz), 6.0f);
            }
            this.queen.setZza(speed);
            this.queen.setXxa(0.0f);

            float yawRad = this.queen.getYRot() * Mth.DEG_TO_RAD;
            double fx = -Mth.sin(yawRad);
            double fz = Mth.cos(yawRad);
            Vec3 vel = this.queen.getDeltaMovement();
            // Keeps 62 percent of forward speed, adds half the target speed and keeps 18 percent
            // of sideways speed; with speed 0.792 and forward speed 0.5 the new forward speed is
            // 0.706.
            double along = vel.x * fx + vel.z * fz;
            double sideX = vel.x - fx * along;
            double sideZ = vel.z - fz * along;
            double vx = fx * (along * 0.62 + speed * 0.50) + sideX * 0.18;
            double vz = fz * (along * 0.62 + speed * 0.50) + sideZ * 0.18;
            double vy = vel.y * 0.55;
            if (this.queen.getY() >= this.queen.worldYCap()) {
                vy = Math.min(vy, 0.0);
            }
            // Height changes in 0.045 steps up to 0.20 up or 0.22 down; near the wanted height,
            // vertical speed halves.
            if (dy > 0.15) {
                vy = Math.min(vy + 0.045, 0.20);
            } else if (dy < -0.15) {
                vy = Math.max(vy - 0.045, -0.22);
            } else {
                vy *= 0.5;
            }
            this.queen.setDeltaMovement(vx, vy, vz);
            this.queen.setYya(0.0f);
        }

        private void tickDiveRadial(double dx, double dy, double dz, double horizSq) {
            this.queen.setXxa(0.0f);
            this.queen.setYya(0.0f);
            float speed = (float) (this.speedModifier * this.queen.getAttributeValue(Attributes.FLYING_SPEED));
            this.queen.setSpeed(speed);
            double horiz = Math.sqrt(horizSq);
            Vec3 vel = this.queen.getDeltaMovement();
            double vy = vel.y * 0.55;
            if (this.queen.getY() >= this.queen.worldYCap()) {
                vy = Math.min(vy, 0.0);
            }
            if (dy < -0.12) {
                vy = Math.max(vy - 0.10, -0.70);
            } else if (dy > 0.12) {
                vy = Math.min(vy + 0.06, 0.16);
            } else {
                vy *= 0.45;
            }
            if (horiz <= 0.20) {
                this.queen.setZza(0.0f);
                this.queen.setDeltaMovement(vel.x * 0.55, vy, vel.z * 0.55);
                return;
            }
            this.queen.faceFlightHeading(yawToward(dx, dz), 5.0f);
            this.queen.setZza(speed);
            double nx = dx / horiz;
            double nz = dz / horiz;
            Vec3 desired = new Vec3(nx * speed * 1.05, vy, nz * speed * 1.05);
            this.queen.setDeltaMovement(vel.lerp(desired, 0.16));
        }

        /**
         * Recover flight: inside 4.5 blocks it brakes to 62 percent, farther out it blends 18
         * percent per tick toward 85 percent of speed along the horizontal line to the point.
         */
        private void tickRecoverRadial(double dx, double dy, double dz, double horizSq, double cap) {
            this.queen.setXxa(0.0f);
            this.queen.setYya(0.0f);
            float speed = (float) (this.speedModifier * this.queen.getAttributeValue(Attributes.FLYING_SPEED));
            this.queen.setSpeed(speed);
            Vec3 vel = this.queen.getDeltaMovement();
            if (horizSq <= RECOVER_ARRIVE_HORIZ * RECOVER_ARRIVE_HORIZ) {
                this.queen.setZza(0.0f);
                this.queen.setDeltaMovement(vel.x * 0.62, recoverVertical(vel.y, dy, cap), vel.z * 0.62);
                return;
            }
            if (horizSq > 0.36) {
                this.queen.faceFlightHeading(yawToward(dx, dz), 6.0f);
            }
            this.queen.setZza(speed);
            double horiz = Math.sqrt(horizSq);
            double nx = dx / horiz;
            double nz = dz / horiz;
            Vec3 desired = new Vec3(nx * speed * 0.85, recoverVertical(vel.y, dy, cap), nz * speed * 0.85);
            this.queen.setDeltaMovement(vel.lerp(desired, 0.18));
        }

        /**
         * Vertical speed for recover flight: at or above the cap it may only hold or fall, climbs
         * step 0.045 up to 0.10 while sipping or 0.20 otherwise, and descents step 0.055 down to
         * -0.22.
         */
        private double recoverVertical(double vy, double dy, double cap) {
            vy *= 0.55;
            if (this.queen.getY() >= this.queen.worldYCap() || this.queen.getY() >= cap) {
                vy = Math.min(vy, 0.0);
                dy = Math.min(dy, 0.0);
            }
            if (dy > 0.15 && this.queen.getY() < cap) {
                double maxUp = this.queen.flowerSipActive ? 0.10 : 0.20;
                return Math.min(vy + 0.045, maxUp);
            }
            if (dy < -0.15) {
                return Math.max(vy - 0.055, -0.22);
            }
            return vy * 0.45;
        }
    }

    /**
     * Combat cycle: hover on the pattern path around the target until the hover timer ends, dive
     * along a bowed path and strike, then climb back out and hover again; it stands down whenever
     * a flower trip takes over.
     */
    private static class QueenMeleeAttackGoal extends Goal {
        private static final double HOVER_SPEED = 0.88;
        private static final double DIVE_SPEED = 1.72;
        private static final double CLIMB_SPEED = 1.18;
        private static final float TAU = (float) (Math.PI * 2.0);
        private static final int HOVER_MIN_TICKS = 40;
        private static final int HOVER_MAX_TICKS = 80;
        private static final int DIVE_MAX_TICKS = 80;
        private static final int CLIMB_MAX_TICKS = 80;
        private static final double CLIMB_OUT_HORIZ = 7.0;

        /**
         * HOVER circles on the pattern, DIVE swoops at the target, CLIMB returns to the hover
         * band.
         */
        private enum Phase { HOVER, DIVE, CLIMB }

        private final HiveQueenEntity queen;
        private Phase phase = Phase.HOVER;
        private int phaseTicks;
        private int attackCooldown;
        private float circlePhase;
        private Vec3 diveStart = Vec3.ZERO;
        private Vec3 climbStart = Vec3.ZERO;
        private Vec3 climbDest = Vec3.ZERO;

        QueenMeleeAttackGoal(HiveQueenEntity queen) {
            this.queen = queen;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        /**
         * Refuses while a flower trip or reload trip is due, or when the target is a player under
         * a flower lure.
         */
        @Override
        public boolean canUse() {
            if (this.queen.shouldYieldToFlowerHeal() || this.queen.isOnFlowerTrip()) {
                return false;
            }
            LivingEntity target = this.queen.getTarget();
            return target != null
                    && target.isAlive()
                    && !(target instanceof Player player
                            && ParasiticBeeEntity.isFlowerLureActive(player));
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        /**
         * Resumes a dive or climb left in the queen's flags; otherwise climbs first if below the
         * hover floor; a circle phase of exactly 0 is treated as unset.
         */
        @Override
        public void start() {
            this.queen.enterCombatFlight();
            this.queen.getNavigation().stop();
            this.queen.ensureFlightPersonality();
            if (this.circlePhase == 0.0f) {
                this.circlePhase = this.queen.getRandom().nextFloat() * TAU;
            }
            if (this.queen.isDiving()) {
                this.phase = Phase.DIVE;
                this.phaseTicks = 0;
                return;
            }
            if (this.queen.isClimbing()) {
                this.phase = Phase.CLIMB;
                this.phaseTicks = 0;
                return;
            }
            if (this.queen.getY() < this.queen.combatHoverFloor()) {
                beginClimb();
            } else {
                beginHover();
            }
        }

        /**
         * The swoop flags are kept when stopping with a target and no flower trip, so a restart
         * resumes mid-swoop.
         */
        @Override
        public void stop() {
            if (this.queen.shouldYieldToFlowerHeal() || this.queen.isOnFlowerTrip()
                    || this.queen.getTarget() == null) {
                this.queen.clearAerialStrike();
                this.queen.resetHoverDiveTimer();
            }
            this.queen.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (this.queen.shouldYieldToFlowerHeal()) {
                this.queen.clearAerialStrike();
                this.queen.resetHoverDiveTimer();
                this.queen.getNavigation().stop();
                return;
            }
            LivingEntity target = this.queen.getTarget();
            if (target == null || !target.isAlive()) {
                this.queen.clearAerialStrike();
                return;
            }
            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }
            this.phaseTicks++;
            switch (this.phase) {
                case HOVER -> tickHover(target);
                case DIVE -> tickDive(target);
                case CLIMB -> tickClimb(target);
            }
        }

        /**
         * Hover entry nudges the circle phase by up to 0.7 radians either way, rerolls the pattern
         * always for legendary or after a circle and otherwise 70 percent of the time, and arms
         * the dive timer with pattern-specific ranges.
         */
        private void beginHover() {
            this.phase = Phase.HOVER;
            this.phaseTicks = 0;
            this.queen.clearAerialStrike();
            this.circlePhase += (this.queen.getRandom().nextFloat() - 0.5f) * 1.4f;
            if (this.circlePhase > TAU) {
                this.circlePhase -= TAU;
            } else if (this.circlePhase < 0.0f) {
                this.circlePhase += TAU;
            }
            if (this.queen.isLegendary()
                    || this.queen.flightPattern() == QueenFlightPattern.BRIEF_CIRCLE
                    || this.queen.getRandom().nextFloat() < 0.70f) {
                this.queen.rollNextPattern();
            }
            int hoverMin = HOVER_MIN_TICKS;
            int hoverMax = HOVER_MAX_TICKS;
            if (this.queen.flightPattern() == QueenFlightPattern.PAUSE_HOVER) {
                hoverMin = 28;
                hoverMax = 56;
            } else if (this.queen.flightPattern() == QueenFlightPattern.CHARGE_PEEL) {
                hoverMin = 36;
                hoverMax = 64;
            } else if (this.queen.flightPattern() == QueenFlightPattern.BRIEF_CIRCLE) {
                hoverMin = 32;
                hoverMax = 52;
            }
            this.queen.ensureHoverDiveTimer(hoverMin, hoverMax);
        }

        /**
         * Dive entry records the start point for the path, clears the hover timer and rolls a new
         * sideways bow.
         */
        private void beginDive() {
            this.phase = Phase.DIVE;
            this.phaseTicks = 0;
            this.diveStart = this.queen.position();
            this.queen.resetHoverDiveTimer();
            this.queen.rollDiveApproach();
            this.queen.setCombatDiving(true);
            this.queen.getNavigation().stop();
        }

        private void beginClimb() {
            beginClimb(false);
        }

        /**
         * Climb entry aims at a waypoint away from the target; a climb after a dive also lets the
         * flight personality flip or reroll.
         */
        private void beginClimb(boolean afterDive) {
            this.phase = Phase.CLIMB;
            this.phaseTicks = 0;
            this.climbStart = this.queen.position();
            this.climbDest = climbWaypoint(this.queen.getTarget());
            if (afterDive) {
                this.queen.onAerialDiveFinished();
            }
            this.queen.setCombatClimbing(true);
            this.queen.getNavigation().stop();
        }

        /**
         * Climb waypoint: 7 blocks directly away from the target, plus 2.4 to 5.6 sideways on the
         * orbit side, at hover height; a queen 3 east of the target with lateral 4 gets the offset
         * (7, 4) before the sign.
         */
        private Vec3 climbWaypoint(@Nullable LivingEntity target) {
            double ox;
            double oz;
            if (target != null && target.isAlive()) {
                ox = this.queen.getX() - target.getX();
                oz = this.queen.getZ() - target.getZ();
            } else {
                float yawRad = this.queen.getYRot() * Mth.DEG_TO_RAD;
                ox = -Mth.sin(yawRad);
                oz = Mth.cos(yawRad);
            }
            double horiz = Math.sqrt(ox * ox + oz * oz);
            // Too close to the target to get a direction, so the facing is used instead.
            if (horiz < 0.2) {
                float yawRad = this.queen.getYRot() * Mth.DEG_TO_RAD;
                ox = -Mth.sin(yawRad);
                oz = Mth.cos(yawRad);
                horiz = 1.0;
            }
            ox = ox / horiz * CLIMB_OUT_HORIZ;
            oz = oz / horiz * CLIMB_OUT_HORIZ;
            double lat = (2.4 + this.queen.getRandom().nextDouble() * 3.2) * this.queen.orbitSign();
            double lx = -oz / CLIMB_OUT_HORIZ;
            double lz = ox / CLIMB_OUT_HORIZ;
            ox += lx * lat;
            oz += lz * lat;
            double x = this.queen.getX() + ox;
            double z = this.queen.getZ() + oz;
            double y = this.queen.combatHoverY(Mth.floor(x), Mth.floor(z));
            return new Vec3(x, y, z);
        }

        /**
         * Advances the circle phase by the pattern step, wraps it to 0..2pi, then asks for the
         * pattern point around the target at the pattern's hover height and speed; a dive starts
         * when the timer ends.
         */
        private void tickHover(LivingEntity target) {
            this.queen.getNavigation().stop();
            this.circlePhase += this.queen.orbitPhaseStep(0.038f);
            if (this.circlePhase > TAU) {
                this.circlePhase -= TAU;
            } else if (this.circlePhase < 0.0f) {
                this.circlePhase += TAU;
            }
            this.queen.updateOrbitBankHint(this.circlePhase);
            Vec3 off = this.queen.flightPatternOffset(this.circlePhase);
            double x = target.getX() + off.x;
            double z = target.getZ() + off.z;
            double bob = this.queen.flightPatternHoverBob(this.circlePhase);
            double y = this.queen.combatHoverY(Mth.floor(x), Mth.floor(z), bob);
            double speed = HOVER_SPEED * this.queen.flightPatternSpeedMul();
            this.queen.getMoveControl().setWantedPosition(x, y, z, speed);
            if (this.queen.tickHoverDiveTimer()) {
                beginDive();
            }
        }

        /**
         * Attacks at most once per 20 ticks per goal, and only in reach; doHurtTarget picks sting
         * or bite.
         */
        private boolean tryStrike(LivingEntity target) {
            if (this.attackCooldown > 0 || !(this.queen.level() instanceof ServerLevel server)) {
                return false;
            }
            if (!this.queen.isWithinQueenStrikeRange(target)) {
                return false;
            }
            this.queen.doHurtTarget(server, target);
            this.attackCooldown = 20;
            return true;
        }

        /**
         * Eases the dive target along a bowed path from its start to mid-height of the target over
         * 20 ticks while speed ramps from 0.88 to 1.72; a strike or an 80-tick timeout ends the
         * dive in a climb, or in plain flight if a flower trip is now due.
         */
        private void tickDive(LivingEntity target) {
            this.queen.getNavigation().stop();
            Vec3 end = new Vec3(
                    target.getX(),
                    target.getY() + target.getBbHeight() * 0.45,
                    target.getZ()
            );
            float t = swoopEase(this.phaseTicks, SWOOP_DIVE_BLEND_TICKS);
            Vec3 dest = swoopDiveDest(this.diveStart, end, t);
            double speed = Mth.lerp(t, HOVER_SPEED, DIVE_SPEED);
            this.queen.getMoveControl().setWantedPosition(dest.x, dest.y, dest.z, speed);
            if (tryStrike(target)) {
                if (this.queen.shouldYieldToFlowerHeal() || this.queen.isOnFlowerTrip()) {
                    this.queen.clearAerialStrike();
                } else {
                    beginClimb(true);
                }
                return;
            }
            if (this.phaseTicks >= DIVE_MAX_TICKS) {
                tryStrike(target);
                if (this.queen.shouldYieldToFlowerHeal() || this.queen.isOnFlowerTrip()) {
                    this.queen.clearAerialStrike();
                } else {
                    beginClimb(true);
                }
            }
        }

        /**
         * Follows a raised curve to the waypoint; the climb ends once within 0.35 below the hover
         * floor or after 80 ticks.
         */
        private void tickClimb(LivingEntity target) {
            this.queen.getNavigation().stop();
            float t = swoopEase(this.phaseTicks, SWOOP_CLIMB_BLEND_TICKS);
            Vec3 dest = swoopClimbDest(this.climbStart, this.climbDest, t);
            double speed = Mth.lerp(t, 1.2384, CLIMB_SPEED);
            this.queen.getMoveControl().setWantedPosition(dest.x, dest.y, dest.z, speed);
            if (this.queen.getY() >= this.queen.combatHoverFloor() - 0.35
                    || this.phaseTicks >= CLIMB_MAX_TICKS) {
                beginHover();
            }
        }

        /**
         * Smoothstep on ticks over blend length: 5 of 20 gives 0.156, 10 of 20 gives 0.5.
         */
        private static float swoopEase(int ticks, int blendTicks) {
            float u = net.minecraft.util.Mth.clamp(
                    (float) ticks / (float) Math.max(1, blendTicks), 0.0f, 1.0f);
            return u * u * (3.0f - 2.0f * u);
        }

        /**
         * Straight line from start to end, sagging up to 0.85 blocks and bowing sideways up to the
         * approach strength at the midpoint; both bulges vanish at t 0 and 1.
         */
        private Vec3 swoopDiveDest(Vec3 start, Vec3 end, float t) {
            if (t >= 1.0f) {
                return end;
            }
            Vec3 chord = start.lerp(end, t);
            double sag = 3.4 * t * (1.0 - t);
            Vec3 lat = this.queen.diveApproachLateral();
            double side = this.queen.diveApproachStrength() * 4.0 * t * (1.0 - t);
            return new Vec3(
                    chord.x + lat.x * side,
                    chord.y - sag,
                    chord.z + lat.z * side
            );
        }

        // Quadratic Bezier through a control point raised above both ends.
        private static Vec3 swoopClimbDest(Vec3 start, Vec3 end, float t) {
            // At t 0.5 the height is a quarter of the start, half the control point and a quarter
            // of the end: from 65 to 78, with control 79.2, gives 75.35.
            if (t >= 1.0f) {
                return end;
            }
            double midY = Math.max(end.y, start.y) + 1.2;
            Vec3 mid = new Vec3(
                    (start.x + end.x) * 0.5,
                    midY,
                    (start.z + end.z) * 0.5
            );
            float u = 1.0f - t;
            return start.scale(u * u)
                    .add(mid.scale(2.0 * u * t))
                    .add(end.scale(t * t));
        }
    }

    /**
     * Holds the look flag during a fight, while angry or mid-sting, pointing the head at a live
     * target; recover flight and flower trips release it so the flower goal can look.
     */
    private static class QueenCombatLookGoal extends Goal {
        private final HiveQueenEntity queen;

        QueenCombatLookGoal(HiveQueenEntity queen) {
            this.queen = queen;
            this.setFlags(EnumSet.of(Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (this.queen.isRecoverFlight() || this.queen.shouldYieldToFlowerHeal()) {
                return false;
            }
            LivingEntity target = this.queen.getTarget();
            return (target != null && target.isAlive()) || this.queen.isAngry()
                    || this.queen.getStingAnimTicks() > 0;
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (this.queen.isRecoverFlight()) {
                return;
            }
            LivingEntity target = this.queen.getTarget();
            if (target != null && target.isAlive()) {
                this.queen.getLookControl().setLookAt(target, 40.0f, 70.0f);
            }
        }
    }

    /**
     * Head control that keeps aiming for 2 ticks after each request, never lets the head yaw more
     * than 40 degrees from the body, and relaxes back toward the body at 10 degrees per tick
     * otherwise; the parent tick is not called.
     */
    private static class QueenLookControl extends LookControl {
        private int headLookTicks;
        private double headX;
        private double headY;
        private double headZ;
        private float headYawSpeed = 40.0f;
        private float headPitchSpeed = 70.0f;

        QueenLookControl(HiveQueenEntity queen) {
            super(queen);
        }

        @Override
        public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
            // Stores the point and speeds for this class's own tick; the parent call keeps the
            // parent look state in step.
            this.headX = x;
            this.headY = y;
            this.headZ = z;
            this.headYawSpeed = deltaYaw;
            this.headPitchSpeed = deltaPitch;
            this.headLookTicks = 2;
            super.setLookAt(x, y, z, deltaYaw, deltaPitch);
        }

        @Override
        public void tick() {
            if (this.headLookTicks > 0) {
                this.headLookTicks--;
                double dx = this.headX - this.mob.getX();
                double dy = this.headY - this.mob.getEyeY();
                double dz = this.headZ - this.mob.getZ();
                double horiz = Math.sqrt(dx * dx + dz * dz);
                float wantYaw = yawToward(dx, dz);
                // Straight above or below, pitch is -90 looking up or 90 looking down; otherwise
                // it comes from atan2 of height over horizontal distance.
                float wantPitch = horiz < 1.0e-6
                        ? (dy >= 0.0 ? -90.0f : 90.0f)
                        : (float) -(Mth.atan2(dy, horiz) * 57.29577951308232);
                float body = this.mob.yBodyRot;
                // Body yaw 0 and wanted yaw 70 give a lead of 40, so the head aims at 40.
                float lead = Mth.clamp(Mth.wrapDegrees(wantYaw - body), -40.0f, 40.0f);
                float yawStep = this.headYawSpeed > 0f ? this.headYawSpeed : 40.0f;
                this.mob.setYHeadRot(Mth.approachDegrees(this.mob.getYHeadRot(), body + lead, yawStep));
                this.mob.setXRot(Mth.approachDegrees(this.mob.getXRot(), wantPitch, this.headPitchSpeed));
            } else {
                this.mob.setYHeadRot(Mth.approachDegrees(this.mob.getYHeadRot(), this.mob.yBodyRot, 10.0f));
            }
            // The head never turns more than 40 degrees away from the body.
            float lead = Mth.clamp(Mth.wrapDegrees(this.mob.getYHeadRot() - this.mob.yBodyRot), -40.0f, 40.0f);
            // Applied after both branches, so a head turned outside the limit by other code is
            // pulled back in.
            this.mob.setYHeadRot(this.mob.yBodyRot + lead);
        }
    }

    /**
     * Flower trip: find an infected flower, fly over it at combat height, then hover 2 to 4 above
     * it to sip for 40 ticks, which heals if critical, refills the stinger and starts the 200-tick
     * heal cooldown.
     */
    private static class QueenInfectedFlowerGoal extends Goal {
        private static final int POLLINATE_TICKS = 40;
        private static final int MAX_ATTEMPT_TICKS = 280;

        private final HiveQueenEntity queen;
        private BlockPos flowerPos;
        private int pollinateTicks;
        private int attemptTicks;

        QueenInfectedFlowerGoal(HiveQueenEntity queen) {
            this.queen = queen;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * An empty stinger always looks for a flower; otherwise only wantsStingerRecover starts a
         * trip, and the stale recover flower is cleared when no trip is wanted.
         */
        @Override
        public boolean canUse() {
            if (this.queen.stingerNeedsReload) {
                refreshFlowerTarget();
                return this.flowerPos != null;
            }
            if (!this.queen.wantsStingerRecover()) {
                this.queen.recoverFlowerPos = null;
                return false;
            }
            refreshFlowerTarget();
            return this.flowerPos != null;
        }

        /**
         * Continues while the chosen flower is still infected; after a completed sip, flowerPos is
         * null and this ends the goal.
         */
        @Override
        public boolean canContinueToUse() {
            if (this.flowerPos == null
                    || !ParasiticBeeEntity.isInfectedFlower(this.queen.level().getBlockState(this.flowerPos))) {
                return false;
            }
            if (this.queen.stingerNeedsReload) {
                return true;
            }
            return this.queen.wantsStingerRecover();
        }

        /**
         * Records criticality before flying so the heal decision uses the start of the trip, and
         * calls escorts only when a flower was found.
         */
        @Override
        public void start() {
            this.pollinateTicks = 0;
            this.attemptTicks = 0;
            this.queen.enterCombatFlight();
            this.queen.clearAerialStrike();
            this.queen.resetHoverDiveTimer();
            this.queen.markRecoverWasCritical(this.queen.isCriticallyHurt());
            refreshFlowerTarget();
            this.queen.setPollinatingFlower(this.flowerPos);
            this.queen.recoverFlowerPos = this.flowerPos;
            flyToRecover();
            if (this.flowerPos != null) {
                this.queen.spawnRecoverEscorts();
            }
        }

        /**
         * Clears every shared trip field on the queen so isOnFlowerTrip and the sip flag drop with
         * the goal.
         */
        @Override
        public void stop() {
            this.queen.setPollinatingFlower(null);
            this.queen.setFlowerSipActive(false);
            this.queen.recoverFlowerPos = null;
            this.queen.markRecoverWasCritical(false);
            this.queen.getNavigation().stop();
            this.flowerPos = null;
            this.pollinateTicks = 0;
            this.attemptTicks = 0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        /**
         * Counts attempt ticks, follows a new flower when the current one is gone, and after 280
         * attempt ticks starts over with a fresh search.
         */
        @Override
        public void tick() {
            this.attemptTicks++;
            if (this.flowerPos == null
                    || !ParasiticBeeEntity.isInfectedFlower(this.queen.level().getBlockState(this.flowerPos))) {
                refreshFlowerTarget();
                this.queen.setPollinatingFlower(this.flowerPos);
                if (this.flowerPos != null) {
                    flyToRecover();
                }
                return;
            }
            if (this.attemptTicks >= MAX_ATTEMPT_TICKS) {
                this.attemptTicks = 0;
                this.pollinateTicks = 0;
                refreshFlowerTarget();
                this.queen.setPollinatingFlower(this.flowerPos);
                flyToRecover();
                return;
            }
            Vec3 flower = Vec3.atCenterOf(this.flowerPos);
            lookAtRecoverHeading();
            // Outside the 4.5-block arrive radius the sip is off and its counter resets, so
            // drifting away restarts the 40 ticks.
            if (!this.queen.isWithinRecoverArrive(flower.x, flower.z)) {
                this.queen.setFlowerSipActive(false);
                moveToFlower();
                this.pollinateTicks = 0;
                return;
            }
            this.queen.setFlowerSipActive(true);
            // Hovers in place at 3 above the flower, clamped into its 2 to 4 band, at a slow 0.35.
            this.queen.flyToBlock(
                    new Vec3(this.queen.getX(), this.queen.clampSipWantedY(flower.y + RECOVER_HOVER_Y, this.flowerPos), this.queen.getZ()),
                    0.35
            );
            this.pollinateTicks++;
            // Drips particles every 8 sip ticks, five times over a full sip.
            if (this.queen.level() instanceof ServerLevel server && this.pollinateTicks % 8 == 0) {
                server.sendParticles(
                        ModParticles.DRIPPING_PARASITIC_HONEY,
                        flower.x,
                        flower.y + 0.45,
                        flower.z,
                        2,
                        0.12,
                        0.08,
                        0.12,
                        0.0
                );
            }
            // A full sip heals, refills the stinger and resets every trip field in one step.
            if (this.pollinateTicks >= POLLINATE_TICKS) {
                this.queen.applyFlowerSipHeal();
                this.queen.clearStingerReload();
                this.queen.setFlowerSipActive(false);
                this.queen.flowerHealCooldown = FLOWER_HEAL_COOLDOWN_TICKS;
                this.flowerPos = null;
                this.queen.recoverFlowerPos = null;
                this.queen.setPollinatingFlower(null);
                this.queen.markRecoverWasCritical(false);
                this.pollinateTicks = 0;
                this.attemptTicks = 0;
            }
        }

        /**
         * Keeps the current flower while it is still infected, otherwise asks the queen to locate
         * one, which may return null under its scan cooldown.
         */
        private void refreshFlowerTarget() {
            if (this.flowerPos != null
                    && ParasiticBeeEntity.isInfectedFlower(this.queen.level().getBlockState(this.flowerPos))) {
                this.queen.recoverFlowerPos = this.flowerPos;
                this.queen.rememberFlower(this.flowerPos);
                return;
            }
            this.flowerPos = this.queen.locateInfectedFlower(FLOWER_SEARCH_RANGE);
            this.queen.recoverFlowerPos = this.flowerPos;
            if (this.flowerPos != null) {
                this.queen.rememberFlower(this.flowerPos);
            }
        }

        private void flyToRecover() {
            lookAtRecoverHeading();
            if (this.flowerPos != null) {
                moveToFlower();
            }
        }

        /**
         * Flies a little faster, 1.2 against 1.0, while the queen still has a target.
         */
        private void moveToFlower() {
            if (this.flowerPos == null) {
                return;
            }
            double speed = this.queen.getTarget() != null ? 1.2 : 1.0;
            this.queen.flyToBlock(this.queen.recoverFlightDest(this.flowerPos), speed);
        }

        /**
         * Looks at a point one block above the flower centre with the same turn speeds as the
         * combat look goal.
         */
        private void lookAtRecoverHeading() {
            if (this.flowerPos == null) {
                return;
            }
            Vec3 flower = Vec3.atCenterOf(this.flowerPos);
            this.queen.getLookControl().setLookAt(flower.x, flower.y + 1.0, flower.z, 40.0f, 70.0f);
        }
    }
}
