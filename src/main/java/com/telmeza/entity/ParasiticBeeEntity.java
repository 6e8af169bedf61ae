/*
 * Defines a hostile bee that keeps one of four hive variants (parasitic, crimson, warped, void) in
 * synced entity data, and that string chooses its food, flowers, edible blocks, attack effects,
 * fire immunity, mates and rivals. Each server tick first refreshes a cached AI budget (hot AI, a
 * block-breaking slot, the local bee count) from the bees around the closest player. It then
 * decides whether the tick is far-sleep or cold-throttled and exposes the throttle flag only while
 * the inherited tick runs. The targeting goals read those cached flags and stagger their scans by
 * the phase tickCount + id, so crowded or distant bees search less often. After the inherited tick
 * the same method handles water death, End cleanup, flower and pacified-target checks, and
 * periodic despawn or density culling.
 */
package com.telmeza.entity;

import com.telmeza.block.InfectionConversion;
import com.telmeza.block.ModBlockTags;
import com.telmeza.block.ModBlocks;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;
import com.telmeza.containment.MasterContainmentManager;
import com.telmeza.damagesource.ModDamageTypes;
import com.telmeza.effect.ModEffects;
import com.telmeza.item.BlightironArmor;
import com.telmeza.item.CuredBlightironArmor;
import com.telmeza.util.CorruptionVisuals;
import com.telmeza.util.EdibleBlockScanCache;
import com.telmeza.worldgen.NestWorldGenHelper;

import java.util.EnumSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerDataHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Extends the vanilla Bee, so hive position, nectar, anger and breeding state come from it; Enemy
 * marks the mob as hostile.
 */
public class ParasiticBeeEntity extends Bee implements Enemy {
    /**
     * A nectar-carrying bee near a matching hive with fewer occupants than this skips fleeing so
     * it can go inside (see shouldPrioritizeHiveEntry).
     */
    private static final int PARASITIC_HIVE_CAPACITY = 20;
    /**
     * Radius in blocks of the box used to count nearby bees when deciding whether a hurt bee
     * should flee.
     */
    private static final double FLEE_SIBLING_SCAN_RADIUS = 48.0;
    /**
     * Length of the lure grace period: a player who starts holding an infected flower at player
     * tick 1000 is ignored up to tick 1199 and becomes targetable again at tick 1200.
     */
    private static final int FLOWER_LURE_GRACE_TICKS = 200;
    /** Server-side: player → {@code player.tickCount} when lure began. */
    private static final WeakHashMap<Player, Integer> FLOWER_LURE_START_TICK = new WeakHashMap<>();
    /**
     * Vanilla block tags used both for the crimson and warped diets and to keep nether wood out of
     * the parasitic wood diet.
     */
    private static final TagKey<Block> CRIMSON_STEMS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("crimson_stems"));
    private static final TagKey<Block> WARPED_STEMS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("warped_stems"));
    /**
     * Tag checked together with the three specific infected flower blocks in isInfectedFlower, so
     * a flower counts if it is in either.
     */
    public static final TagKey<Block> INFECTED_FLOWERS = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("telmeza", "infected_flowers"));
    
    /**
     * Counts hive returns made while a baby; persisted, and clamped to at least 0 on load.
     * Maturation only advances on returns 2 through 4.
     */
    private int parasiticBabyMaturationReturns = 0;
    /**
     * Age captured at the second return. Babies have negative age, so its negation is the total
     * number of ticks left to grow.
     */
    private int parasiticBabyMaturationStartAge = 0;
    /**
     * Countdown to the next despawn/density check. The constructor seeds it with 40 to 159 so bees
     * created together do not all check on the same tick.
     */
    private int despawnCheckCooldown = 0;
    /**
     * Set only by a natural spawn in the End outside the central End biome; tick forces such a bee
     * back to the void variant.
     */
    private boolean naturalEndSpawn = false;
    /**
     * True only during super.tick() on a throttled tick; the finally block in tick resets it, so
     * it reads false at any other time.
     */
    private boolean telmeza$throttleAi = false;
    /**
     * Ticks left before refreshAiBudget recomputes the cached budget; until then the cached values
     * below are reused.
     */
    private int aiBudgetRefreshCooldown = 0;
    /**
     * Number of parasitic bees near the closest player at the last refresh. It is 0 when no player
     * is in range or the bee is budget-exempt, which also makes isHighLocalDensity false.
     */
    private int cachedLocalBeeCount = 0;
    private boolean cachedHotAiBudget = true;
    private boolean cachedBlockBreakBudget = true;
    /**
     * Follow range base value captured before any density shrink; -1 means not captured yet, so
     * restoreFollowRange does nothing until then.
     */
    private double cachedFollowRange = -1.0;
    
    /**
     * Target set by lureTo and read by SwarmLureGoal. The goal clears it once swarmLureTicks runs
     * out, which also ends the goal.
     */
    private Vec3 swarmLurePos;
    private int swarmLureTicks;

    public ParasiticBeeEntity(EntityType<? extends ParasiticBeeEntity> entityType, Level level) {
        super(entityType, level);
        // Random offset 40 to 159 (nextInt(120) gives 0 to 119).
        despawnCheckCooldown = 40 + random.nextInt(120);
    }
    
    /**
     * Builds the registered attribute defaults at the NORMAL difficulty.
     * applyWorldDifficultyAttributes later rescales the same three values for the actual world.
     * Attack damage scales with the aggro-range multiplier and health with the hive-growth
     * multiplier.
     */
    public static AttributeSupplier.Builder createAttributes() {
        Difficulty diff = Difficulty.NORMAL;
        
        // Base stats scaled by difficulty
        double followRange = 40.0 * diff.getAggroRangeMultiplier();
        double attackDamage = 2.5 * diff.getAggroRangeMultiplier();
        double maxHealth = 12.0 * diff.getHiveGrowthMultiplier();
        
        return Bee.createAttributes()
            .add(Attributes.FOLLOW_RANGE, followRange)
            .add(Attributes.ATTACK_DAMAGE, attackDamage)
            .add(Attributes.MAX_HEALTH, maxHealth)
            .add(Attributes.FLYING_SPEED, 0.9)
            .add(Attributes.MOVEMENT_SPEED, 0.5);
    }

    @Override
    protected void registerGoals() {
        // Runs the vanilla Bee goals first so the removal below can strip its tempt goal.
        super.registerGoals();
        // Must run before the additions below. The two tempt goals added next are TemptGoal
        // subclasses and would be removed too if this came later.
        this.goalSelector.removeAllGoals(goal -> goal instanceof TemptGoal);
        // Shares priority 3 with the food tempt goal but moves faster (1.35 vs 1.25) and only runs
        // during a player's flower-lure grace period.
        this.goalSelector.addGoal(3, new InfectedFlowerLureGoal(this));
        this.goalSelector.addGoal(3, new SmoothTemptGoal(this, 1.25, this::isFood, false));
        // Priority 0 lets the swarm lure and the void teleport take precedence over flee, melee,
        // tempt and wandering goals.
        this.goalSelector.addGoal(0, new SwarmLureGoal(this));
        this.goalSelector.addGoal(0, new VoidBeeTeleportGoal(this));
        this.goalSelector.addGoal(1, new FleeWhenEndangeredGoal(this));
        this.goalSelector.addGoal(2, new SmoothMeleeAttackGoal(this, 1.2D, true));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        this.goalSelector.addGoal(5, new BreakBlocksGoal(this));
        // Player targeting: a player in the flower-lure grace period is never picked, and a
        // pheromone-masked player is skipped unless that player last hurt this bee.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true,
            (entity, level) -> {
                if (entity instanceof Player p) {
                    if (isFlowerLureActive(p)) return false;
                    return !shouldSuppressMaskedPlayer(p);
                }
                return true;
            }) {
            @Override
            public boolean canUse() {
                // A cold bee never swaps one player target for another here and only scans on
                // phase ticks. For example, with interval 20 and id 7 it scans when tickCount % 20
                // == 13.
                if (!hasHotAiBudget()) {
                    if (getTarget() instanceof Player) return false;
                    // Floors the configured interval at 10 ticks, so a 0 or negative setting
                    // cannot make the modulo below divide by zero.
                    int interval = Math.max(10, ModConfig.get().coldBeePlayerTargetInterval);
                    if ((tickCount + getId()) % interval != 0) return false;
                }
                return super.canUse();
            }
        });
        // Bee-versus-bee targeting; the predicate accepts only the opposite nether faction
        // (crimson against warped).
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, ParasiticBeeEntity.class, true, (entity, level) -> {
            if (!(entity instanceof ParasiticBeeEntity other)) return false;
            return areRivalFactions(getHiveVariant(), other.getHiveVariant());
        }) {
            @Override
            public boolean canUse() {
                // Cold or crowded bees try rival acquisition once per 40 ticks at their phase; hot
                // bees in normal density try every call.
                if ((!hasHotAiBudget() || isHighLocalDensity()) && (tickCount + getId()) % 40 != 0) {
                    return false;
                }
                LivingEntity current = getTarget();
                // While chasing a player, the bee checks at most every 20 ticks for a rival. It
                // switches only when the nearest rival found is closer than the player; otherwise
                // it re-asserts the player as target and declines to start.
                if (current instanceof Player player) {
                    if ((tickCount + getId()) % 20 != 0) return false;
                    if (!super.canUse()) return false;
                    // The target field holds the candidate that super.canUse() just found; the
                    // mob's actual target is unchanged until the goal starts.
                    LivingEntity rival = this.target;
                    if (rival != null && distanceToSqr(rival) < distanceToSqr(player)) {
                        return true;
                    }
                    ParasiticBeeEntity.this.setTarget(player);
                    return false;
                }
                return super.canUse();
            }
        });
        // Generic mob targeting, which excludes ambient creatures, infected moths, blightiron
        // golems and infected villagers.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Mob.class, true,
                (entity, level) -> !(entity instanceof AmbientCreature)
                        && !(entity instanceof InfectedMothEntity)
                        && !isInfectedAlly(entity)) {
            @Override
            public boolean canUse() {
                // A grudge against a player (recent attacker or persistent anger target) blocks
                // picking mob targets, so the bee does not get distracted from that player.
                if (shouldHoldPlayerRevenge()) return false;
                if (getTarget() instanceof Player) return false;
                if (!hasHotAiBudget() || isHighLocalDensity()) {
                    if (getTarget() != null) return false;
                    // Cold or crowded bees with no target scan for mobs at half the player-scan
                    // rate, floored at 20. With a configured interval of 15 this gives max(20, 30)
                    // = 30 ticks.
                    int interval = Math.max(20, ModConfig.get().coldBeePlayerTargetInterval * 2);
                    if ((tickCount + getId()) % interval != 0) return false;
                }
                return super.canUse();
            }
        });
        // Same gating as the mob goal, applied to animals. Bee itself is an Animal, so other
        // parasitic bees reach this goal and are filtered later by canAttack.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Animal.class, true,
                (entity, level) -> !(entity instanceof AmbientCreature)
                        && !(entity instanceof InfectedMothEntity)
                        && !isInfectedAlly(entity)) {
            @Override
            public boolean canUse() {
                if (shouldHoldPlayerRevenge()) return false;
                if (getTarget() instanceof Player) return false;
                if (!hasHotAiBudget() || isHighLocalDensity()) {
                    if (getTarget() != null) return false;
                    int interval = Math.max(20, ModConfig.get().coldBeePlayerTargetInterval * 2);
                    if ((tickCount + getId()) % interval != 0) return false;
                }
                return super.canUse();
            }
        });
    }

    /**
     * Lets other code see whether the current super.tick() call is a throttled one; it is false
     * outside that call.
     */
    public boolean telmeza$isAiThrottled() {
        return telmeza$throttleAi;
    }
    
    /**
     * Cached value, recomputed by refreshAiBudget at most once per 31 to 46 calls. Exempt bees
     * always read true.
     */
    boolean hasHotAiBudget() {
        return cachedHotAiBudget;
    }

    boolean hasBlockBreakBudget() {
        return cachedBlockBreakBudget;
    }

    /**
     * Decides whether a bee must keep full AI regardless of slots: it has a target, has Speed
     * (which the flee goal grants), was hurt by a rival faction bee, or was hurt at all and is
     * below half health.
     */
    private boolean needsCombatAi() {
        LivingEntity target = getTarget();
        if (target != null) return true;
        if (hasEffect(MobEffects.SPEED)) return true;
        LivingEntity lastHurtBy = getLastHurtByMob();
        if (lastHurtBy instanceof ParasiticBeeEntity rival
                && areRivalFactions(getHiveVariant(), rival.getHiveVariant())) return true;
        return lastHurtBy != null && getHealth() < getMaxHealth() * 0.5F;
    }

    /**
     * The soft cap is the smaller of maxBeesInArea and the hot-AI limit plus 8, but never below 8.
     * With maxBeesInArea 40 and maxActiveAiBeesNearPlayer 16, cap = max(8, min(40, 24)) = 24, so
     * 25 or more nearby bees count as dense.
     */
    boolean isHighLocalDensity() {
        ModConfig.ConfigData cfg = ModConfig.get();
        int softCap = Math.max(8, Math.min(cfg.maxBeesInArea,
                cfg.maxActiveAiBeesNearPlayer + 8));
        return cachedLocalBeeCount > softCap;
    }

    private void refreshAiBudget(ModConfig.ConfigData cfg) {
        // Exempt bees are resolved on every call before the cooldown: always hot, never
        // block-breaking, and at their unshrunk follow range.
        if (isSwarmBudgetExempt()) {
            cachedLocalBeeCount = 0;
            cachedHotAiBudget = true;
            cachedBlockBreakBudget = false;
            restoreFollowRange();
            return;
        }
        if (aiBudgetRefreshCooldown > 0) {
            aiBudgetRefreshCooldown--;
            return;
        }
        // The low four bits of the id add 0 to 15 ticks, so the next refresh comes after 31 to 46
        // calls and nearby bees refresh on different ticks.
        aiBudgetRefreshCooldown = 30 + (getId() & 0xF);
        // Configured values are floored so a zero or small setting still gives a 12-block range,
        // at least 8 hot bees and at least 1 block breaker.
        double budgetRange = Math.max(12.0, cfg.nearPlayerAiBudgetRange);
        int maxHot = Math.max(8, cfg.maxActiveAiBeesNearPlayer);
        int maxBreakers = Math.max(1, cfg.maxBlockBreakingBeesNearPlayer);
        Player nearest = level().getNearestPlayer(this, budgetRange);
        // With no player in range the bee goes cold and stops breaking blocks; tick may still let
        // it run AI on its cold phase ticks.
        if (nearest == null) {
            cachedLocalBeeCount = 0;
            cachedHotAiBudget = false;
            cachedBlockBreakBudget = false;
            restoreFollowRange();
            return;
        }
        if (level() instanceof ServerLevel serverLevel) {
            // On the server the slot ranking comes from the shared BeeNearbyCache. A bee in combat
            // or mid-path keeps hot AI even without a slot, but block breaking is granted only by
            // slot.
            BeeNearbyCache.AiSlotAssignment slots = BeeNearbyCache.aiSlotsNear(
                    serverLevel, nearest, budgetRange, maxHot, maxBreakers);
            cachedLocalBeeCount = slots.nearbyCount();
            cachedHotAiBudget = slots.hasHotAi(this) || needsCombatAi() || isMidMovement();
            cachedBlockBreakBudget = slots.hasBlockBreak(this);
        } else {
            // Off the server the bee ranks itself against a local entity query instead of the
            // shared cache.
            List<ParasiticBeeEntity> nearbyBees = level().getEntitiesOfClass(ParasiticBeeEntity.class,
                    new AABB(blockPosition()).inflate(budgetRange));
            int nearby = nearbyBees.size();
            cachedLocalBeeCount = nearby;
            // When the whole crowd fits within the cap, every bee gets the budget without ranking.
            if (nearby <= maxHot) {
                cachedHotAiBudget = true;
            } else {
                cachedHotAiBudget = isWithinHotDistanceBudget(nearest, nearbyBees, maxHot)
                        || needsCombatAi()
                        || isMidMovement();
            }
            if (nearby <= maxBreakers) {
                cachedBlockBreakBudget = true;
            } else {
                cachedBlockBreakBudget = isWithinBlockBreakBudget(nearest, nearbyBees, maxBreakers);
            }
        }
        // Reached only when a player is in range; the shrink or restore follows the density just
        // computed.
        applyDensityFollowRange();
    }

    /**
     * Counts nearby bees that outrank this one: higher priority, or equal priority and closer to
     * the player, with exact distance ties going to the lower id. It returns false as soon as that
     * count reaches maxSlots, so with 8 slots a bee outranked by 8 others stays cold.
     */
    private boolean isWithinHotDistanceBudget(Player player, List<ParasiticBeeEntity> nearbyBees, int maxSlots) {
        int myPriority = hotAiPriority(this, player);
        double myDistSq = distanceToSqr(player);
        int betterSlots = 0;
        for (ParasiticBeeEntity other : nearbyBees) {
            if (other == this) continue;
            int otherPriority = hotAiPriority(other, player);
            if (otherPriority > myPriority) {
                betterSlots++;
            } else if (otherPriority == myPriority) {
                double otherDistSq = other.distanceToSqr(player);
                if (otherDistSq < myDistSq || (otherDistSq == myDistSq && other.getId() < getId())) {
                    betterSlots++;
                }
            }
            if (betterSlots >= maxSlots) return false;
        }
        return true;
    }

    /**
     * Priority ranges 0 to 6: +4 when targeting this player and +2 when last hurt by them, so
     * engaged bees claim hot slots first.
     */
    private static int hotAiPriority(ParasiticBeeEntity bee, Player player) {
        int priority = 0;
        if (bee.getTarget() == player) priority += 4;
        if (bee.getLastHurtByMob() == player) priority += 2;
        return priority;
    }

    /**
     * Ranks like the hot budget but reverses the distance rule: among equal priority, the bee
     * farther from the player outranks. Breaking slots therefore go to idle bees away from the
     * player.
     */
    private boolean isWithinBlockBreakBudget(Player player, List<ParasiticBeeEntity> nearbyBees, int maxSlots) {
        int myPriority = blockBreakPriority(this);
        double myDistSq = distanceToSqr(player);
        int betterSlots = 0;
        for (ParasiticBeeEntity other : nearbyBees) {
            if (other == this) continue;
            int otherPriority = blockBreakPriority(other);
            if (otherPriority > myPriority) {
                betterSlots++;
            } else if (otherPriority == myPriority) {
                double otherDistSq = other.distanceToSqr(player);
                if (otherDistSq > myDistSq || (otherDistSq == myDistSq && other.getId() < getId())) {
                    betterSlots++;
                }
            }
            if (betterSlots >= maxSlots) return false;
        }
        return true;
    }

    /**
     * A bee without a target ranks 2 and one with a target ranks 0, so idle bees win breaking
     * slots.
     */
    private static int blockBreakPriority(ParasiticBeeEntity bee) {
        return bee.getTarget() == null ? 2 : 0;
    }
    
    /**
     * Captures the unshrunk base once, then in dense areas sets 75% of it, floored at 24. A base
     * of 40 becomes 30; a base of 28 gives 21 and is floored to 24. Writing only on change avoids
     * redundant attribute updates.
     */
    private void applyDensityFollowRange() {
        AttributeInstance follow = this.getAttribute(Attributes.FOLLOW_RANGE);
        if (follow == null) return;
        if (cachedFollowRange < 0.0) {
            cachedFollowRange = follow.getBaseValue();
        }
        if (isHighLocalDensity()) {
            double shrunk = Math.max(24.0, cachedFollowRange * 0.75);
            if (follow.getBaseValue() != shrunk) {
                follow.setBaseValue(shrunk);
            }
        } else {
            restoreFollowRange();
        }
    }
    
    /**
     * Puts back the captured base; it does nothing until applyDensityFollowRange has captured one.
     */
    private void restoreFollowRange() {
        if (cachedFollowRange < 0.0) return;
        AttributeInstance follow = this.getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null && follow.getBaseValue() != cachedFollowRange) {
            follow.setBaseValue(cachedFollowRange);
        }
    }
    
    /** True while the bee is still following a path, has a move target or is moving. */
    private boolean isMidMovement() {
        // Both throttle branches in tick require this to be false, so a bee that is pathing or
        // drifting is not throttled mid-move.
        if (!this.getNavigation().isDone()) return true;
        if (this.getMoveControl().hasWanted()) return true;
        Vec3 delta = this.getDeltaMovement();
        return delta.horizontalDistanceSqr() > 1.0E-5 || Math.abs(delta.y) > 1.0E-5;
    }

    /**
     * Only the crimson/warped pair are rivals; matching variants and any pairing with parasitic or
     * void are not. Calling equals on the literals keeps a null argument false.
     */
    private static boolean areRivalFactions(String a, String b) {
        return ("crimson".equals(a) && "warped".equals(b))
                || ("warped".equals(a) && "crimson".equals(b));
    }

    @Override
    public void tick() {
        // Config is read once per tick and passed down so every check in this tick uses the same
        // values.
        ModConfig.ConfigData cfg = ModConfig.get();
        boolean farSleep = false;
        boolean heavyTick = true;
        boolean throttleAi = false;
        if (!level().isClientSide() && isAlive()) {
            // Clears an allied target every server tick, whichever goal set it.
            if (isInfectedAlly(getTarget())) {
                setTarget(null);
            }
            // Exempt bees never sleep or throttle; the cached flag is forced hot before the
            // refresh.
            if (isSwarmBudgetExempt()) {
                cachedHotAiBudget = true;
                refreshAiBudget(cfg);
            } else {
                farSleep = isFarSleepActive(cfg);
                int farTickInterval = Math.max(1, cfg.farBeeTickInterval);
                // A far-sleeping bee does heavy work only on phase ticks. With interval 4 and id
                // 10, heavy ticks are those where tickCount % 4 == 2. Non-sleeping bees treat
                // every tick as heavy.
                heavyTick = !farSleep || (tickCount + getId()) % farTickInterval == 0;
                refreshAiBudget(cfg);
                // On a sleeping light tick an idle bee is throttled and loses its target; a bee in
                // combat or moving runs normally.
                if (farSleep && !heavyTick) {
                    if (!needsCombatAi() && !isMidMovement()) {
                        throttleAi = true;
                        setTarget(null);
                    }
                } else if (!farSleep && !hasHotAiBudget() && !needsCombatAi() && !isMidMovement()) {
                    int coldInterval = Math.max(2, cfg.coldBeeAiTickInterval);
                    int playerScanInterval = Math.max(10, cfg.coldBeePlayerTargetInterval);
                    int phase = tickCount + getId();
                    boolean coldAiTick = phase % coldInterval == 0;
                    boolean playerScanTick = phase % playerScanInterval == 0;
                    if (!coldAiTick && !playerScanTick) {
                        throttleAi = true;
                    }
                }
            }
        }
        // Publishes the decision only for the duration of the inherited tick; finally clears it
        // even if that tick throws.
        telmeza$throttleAi = throttleAi;
        try {
            super.tick();
        } finally {
            telmeza$throttleAi = false;
        }
        if (!level().isClientSide() && isAlive()) {
            // The sting animation counter is decremented on the server and reaches clients through
            // synced data.
            int stingTicks = entityData.get(STING_ANIM_TICKS);
            if (stingTicks > 0) {
                entityData.set(STING_ANIM_TICKS, stingTicks - 1);
            }
            // Non-exempt bees die as soon as they are in or under water, or their block holds
            // water.
            if (!isSwarmBudgetExempt()
                    && (isInWater() || isEyeInFluid(FluidTags.WATER)
                    || level().getFluidState(blockPosition()).is(FluidTags.WATER))) {
                if (level() instanceof ServerLevel serverLevel) {
                    // kill takes the normal death path on a server level; discard removes the bee
                    // without it.
                    kill(serverLevel);
                } else {
                    discard();
                }
                return;
            }
            // A far-sleep light tick stops here, after the water check, so End cleanup, despawn
            // and ambience only run on heavy ticks.
            if (!heavyTick) return;

            // Keeps naturally spawned End bees in the void variant even if something else changed
            // it.
            if (naturalEndSpawn && level().dimension() == Level.END
                    && !"void".equals(getHiveVariant())) {
                setHiveVariant("void");
            }
            // Void bees in the central End biome are removed, checked once per 20 ticks at the
            // bee's phase.
            if (level().dimension() == Level.END
                    && "void".equals(getHiveVariant())
                    && (tickCount + getId()) % 20 == 0
                    && level().getBiome(blockPosition()).is(Biomes.THE_END)) {
                discard();
                return;
            }
            // Every 40 ticks, forgets a saved flower whose block is no longer a flower of this
            // bee's variant.
            if ((tickCount + getId()) % 40 == 0
                    && hasSavedFlowerPos()
                    && !isVariantFlower(level().getBlockState(getSavedFlowerPos()))) {
                setSavedFlowerPos(null);
            }
            // Drops a player target that became masked or started a flower lure after being
            // targeted.
            if (getTarget() instanceof Player pacified
                    && shouldDropPacifiedPlayerTarget(pacified)) {
                setTarget(null);
            }

            despawnCheckCooldown--;
            if (despawnCheckCooldown <= 0) {
                // A named bee skips the despawn logic entirely and only rechecks after 600 ticks.
                if (hasCustomName()) {
                    despawnCheckCooldown = 600;
                } else {
                    // Config values are floored so small settings still scan 32 blocks, count in
                    // an 8-block area, allow 20 bees and protect 8 blocks around a player.
                    double despawnScanRange = Math.max(32.0, cfg.beeDespawnScanPlayerRange);
                    double densityArea = Math.max(8.0, cfg.beeDensityAreaSize);
                    int maxBeesInArea = Math.max(20, cfg.maxBeesInArea);
                    double protectionRange = Math.max(8.0, cfg.beeDespawnPlayerProtectionRange);
                    double protectionRangeSqr = protectionRange * protectionRange;
                    Player nearest = level().getNearestPlayer(this, despawnScanRange);
                    // Exempt bees are never culled here; they only reschedule.
                    if (isSwarmBudgetExempt()) {
                        despawnCheckCooldown = 600;
                    } else if (nearest == null) {
                        // With no player in scan range, BeePopulationManager decides whether this
                        // bee is culled; otherwise it checks again in 360 ticks.
                        despawnCheckCooldown = 360;
                        if (level() instanceof ServerLevel serverLevel
                                && BeePopulationManager.shouldCullFarBee(serverLevel, this)) {
                            discard();
                            return;
                        }
                    } else {
                        despawnCheckCooldown = farSleep ? 200 : 120;
                        // Density backup search (stride 4 = 25% of bees per check).
                        if ((tickCount + getId() & 3) == 0) {
                            int nearbyCount;
                            if (level() instanceof ServerLevel serverLevel) {
                                nearbyCount = BeeNearbyCache.countNear(serverLevel,
                                        blockPosition(), densityArea);
                            } else {
                                nearbyCount = level().getEntitiesOfClass(ParasiticBeeEntity.class,
                                        new AABB(blockPosition()).inflate(densityArea)).size();
                            }
                            // Crowded bees are removed only when the nearest player is beyond the
                            // protection range; with range 8 that is a squared distance above 64.
                            if (nearbyCount > maxBeesInArea
                                    && nearest.distanceToSqr(this) > protectionRangeSqr) {
                                // Folding into a swarm proxy is tried first; when it succeeds the
                                // tick ends here without the discard below.
                                if (level() instanceof ServerLevel serverLevel
                                        && BeeSwarmProxy.tryFoldBee(serverLevel, this)) {
                                    return;
                                }
                                if (level() instanceof ServerLevel serverLevel) {
                                    // Reports the removal position to the population manager
                                    // before discarding, which a plain cull above does not do.
                                    BeePopulationManager.noteRemoved(serverLevel, blockPosition());
                                }
                                discard();
                                return;
                            }
                        }
                    }
                }
            }

            // Ambience plays every 30 ticks, or every 90 in dense areas, and receives the cached
            // bee count.
            int ambienceInterval = isHighLocalDensity() ? 90 : 30;
            if ((tickCount + getId()) % ambienceInterval == 0
                    && level() instanceof ServerLevel serverLevel) {
                CorruptionVisuals.playRoamingVariantAmbience(serverLevel, this, cachedLocalBeeCount);
            }
        }
    }
    
    /**
     * Variant string synced to clients, defaulting to "parasitic"; setHiveVariant sanitizes every
     * write made through it.
     */
    private static final EntityDataAccessor<String> VARIANT = SynchedEntityData.defineId(ParasiticBeeEntity.class, EntityDataSerializers.STRING);
    /**
     * Remaining sting animation ticks, set by an attack and counted down once per server tick in
     * tick.
     */
    private static final EntityDataAccessor<Integer> STING_ANIM_TICKS = SynchedEntityData.defineId(ParasiticBeeEntity.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, "parasitic");
        builder.define(STING_ANIM_TICKS, 0);
    }

    /**
     * Remaining sting animation ticks; 0 when no sting is playing.
     */
    public int getStingAnimTicks() {
        return entityData.get(STING_ANIM_TICKS);
    }

    public int getStingAnimationLength() {
        return 8;
    }

    /**
     * Subclass hook; when false, doHurtTarget skips the swing and the sting animation but still
     * deals damage.
     */
    protected boolean canUseStinger() {
        return true;
    }

    /**
     * Subclass hook; when true the bee bypasses AI throttling, water death and density culling,
     * and never gets block-breaking budget.
     */
    protected boolean isSwarmBudgetExempt() {
        return false;
    }

    /**
     * Plays the swing and sting animation unconditionally, unlike doHurtTarget, which gates it on
     * canUseStinger.
     */
    protected void startStingAnimation() {
        this.swing(InteractionHand.MAIN_HAND);
        entityData.set(STING_ANIM_TICKS, getStingAnimationLength());
    }

    /**
     * Applies the same filters as doHurtTarget, then calls the inherited Bee attack, so no variant
     * damage, sting animation or extra effects from this class apply.
     */
    protected boolean doContactHurt(ServerLevel level, Entity target) {
        if (target instanceof AmbientCreature || target instanceof InfectedMothEntity) return false;
        if (isInfectedAlly(target)) return false;
        return super.doHurtTarget(level, target);
    }

    /**
     * Blightiron golems and infected-type villagers are allies that bees never target or hurt.
     */
    public static boolean isInfectedAlly(Entity target) {
        if (target instanceof BlightironGolemEntity) return true;
        return isInfectedVillager(target);
    }

    public static boolean isInfectedVillager(Entity target) {
        // Only entities carrying villager data can be infected villagers; a null argument also
        // fails this check and returns false.
        if (!(target instanceof VillagerDataHolder holder)) {
            return false;
        }
        VillagerData data = holder.getVillagerData();
        return data != null && data.type().is(ModVillagerTypes.INFECTED);
    }

    public String getHiveVariant() {
        return entityData.get(VARIANT);
    }

    /**
     * Unknown strings are stored as "parasitic", so the synced value is always one of the four
     * known variants.
     */
    public void setHiveVariant(String variant) {
        entityData.set(VARIANT, sanitizeVariant(variant));
    }

    public Component getTypeName() {
        // Both "parasitic" and any unexpected value map to the moss translation key.
        String translationKey = switch (getHiveVariant()) {
            case "crimson" -> "entity.telmeza.parasitic_bee.crimson";
            case "warped" -> "entity.telmeza.parasitic_bee.warped";
            case "void" -> "entity.telmeza.parasitic_bee.void";
            default -> "entity.telmeza.parasitic_bee.moss";
        };
        return Component.translatable(translationKey);
    }

    /**
     * Any string outside the four known variants becomes "parasitic". A null argument throws
     * NullPointerException, because a switch on a null String does.
     */
    private static String sanitizeVariant(String variant) {
        return switch (variant) {
            case "crimson", "warped", "void", "parasitic" -> variant;
            default -> "parasitic";
        };
    }
    
    @SuppressWarnings("null")
    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written under fixed keys that readAdditionalSaveData reads back with defaults.
        output.putString("HiveVariant", getHiveVariant());
        output.putBoolean("NaturalEndSpawn", naturalEndSpawn);
        output.putInt("ParasiticBabyMaturationReturns", parasiticBabyMaturationReturns);
        output.putInt("ParasiticBabyMaturationStartAge", parasiticBabyMaturationStartAge);
    }
    
    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing or unknown variant loads as "parasitic", because setHiveVariant sanitizes it.
        setHiveVariant(input.getStringOr("HiveVariant", "parasitic"));
        naturalEndSpawn = input.getBooleanOr("NaturalEndSpawn", false);
        // Negative stored return counts are clamped to 0 so the count never goes negative.
        parasiticBabyMaturationReturns = Math.max(0, input.getIntOr("ParasiticBabyMaturationReturns", 0));
        parasiticBabyMaturationStartAge = input.getIntOr("ParasiticBabyMaturationStartAge", 0);
    }

    /**
     * Per-bee hybrid baby maturation: each hive return after the first advances the baby's
     * age by a third of the remaining time measured at the second return.
     */
    public void notifyBabyHiveMaturationDeposit() {
        // Adults ignore returns, so the counters only change while the bee is a baby.
        if (!isBaby()) return;
        parasiticBabyMaturationReturns++;

        if (parasiticBabyMaturationReturns == 1) {
            // The first return does not advance maturation.
            return;
        }

        if (parasiticBabyMaturationReturns == 2) {
            // Record the age at the start of maturation.
            parasiticBabyMaturationStartAge = getAge();
        }

        // Returns 2, 3 and 4 are steps 0, 1 and 2; later returns do nothing. From a start age of
        // -24000, total is 24000 and each step adds 8000, ending at 0.
        if (parasiticBabyMaturationReturns >= 2 && parasiticBabyMaturationReturns <= 4) {
            int step = parasiticBabyMaturationReturns - 2;
            int total = -parasiticBabyMaturationStartAge;
            // An age that was already 0 or higher at the second return leaves nothing to split, so
            // no step changes the age.
            if (total <= 0) {
                return;
            }

            int per = total / 3;
            int rem = total % 3;
            // The remainder goes to the final step. For total 10, the steps add 3, 3 and then 3 +
            // 1 = 4.
            int add = per + (step == 2 ? rem : 0);
            setAge(getAge() + add);

            // Clamp so the bee ends up fully grown.
            if (getAge() >= 0) {
                setAge(0);
            }
        }
    }
    
    /**
     * Natural spawning rules.
     */
    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        // Spawn items and dispensers always succeed, so containment, population caps and End rules
        // never block a deliberate spawn.
        if (reason == EntitySpawnReason.SPAWN_ITEM_USE
                || reason == EntitySpawnReason.DISPENSER) {
            return true;
        }
        // Natural and chunk-generation spawns skip the inherited rules and use only the checks
        // below; on a non-server level they pass.
        if (reason == EntitySpawnReason.NATURAL
                || reason == EntitySpawnReason.CHUNK_GENERATION) {
            if (level instanceof ServerLevel serverLevel) {
                // Containment and the population cap are checked before any block lookups.
                if (MasterContainmentManager.isDimensionContained(serverLevel)) return false;
                if (!BeePopulationManager.canSpawnMore(serverLevel, blockPosition())) {
                    return false;
                }
                if (serverLevel.dimension() == Level.END) {
                    BlockPos feet = blockPosition();
                    if (serverLevel.getBiome(feet).is(Biomes.THE_END)) {
                        return false;
                    }
                    // Rejects positions within 16 blocks of the world's minimum Y; with min Y -64
                    // a bee's feet must be at -47 or above.
                    if (feet.getY() <= serverLevel.getMinY() + 16) {
                        return false;
                    }
                    // The block under the feet must be solid, non-air ground.
                    BlockState ground = serverLevel.getBlockState(feet.below());
                    if (ground.isAir() || !ground.isSolid()) {
                        return false;
                    }
                    if (!NestWorldGenHelper.hasSolidLandSupport(serverLevel, feet, 8)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return super.checkSpawnRules(level, reason);
    }
    
    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnReason,
            @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        
        // Runs for every spawn reason, so non-natural spawns also get world-scaled stats.
        applyWorldDifficultyAttributes(level.getLevel());
        
        // Natural spawn variant logic
        if (telmeza$isNaturalWorldSpawnReason(spawnReason)) {
            if (level.getLevel().dimension() == Level.END) {
                // The central End biome yields no variant change and no End flag; checkSpawnRules
                // already rejects natural spawns there.
                if (level.getBiome(this.blockPosition()).is(Biomes.THE_END)) {
                    naturalEndSpawn = false;
                } else {
                    this.setHiveVariant("void");
                    naturalEndSpawn = true;
                }
            } else if (level.getLevel().dimension() == Level.NETHER) {
                // In the Nether only the warped forest yields warped bees; every other Nether
                // biome yields crimson.
                if (level.getBiome(this.blockPosition()).is(Biomes.WARPED_FOREST)) {
                    this.setHiveVariant("warped");
                } else {
                    this.setHiveVariant("crimson");
                }
                naturalEndSpawn = false;
            } else {
                this.setHiveVariant("parasitic");
                naturalEndSpawn = false;
            }
        }
        
        return data;
    }
    
    /**
     * Sets the variant and rescales stats in one call for bees coming out of a hive.
     */
    public void prepareReleasedFromHive(String variant) {
        setHiveVariant(variant);
        applyWorldDifficultyAttributes(level());
    }
    
    /** Override to {@code false} to keep the base combat attributes. */
    protected boolean scaleCombatStatsWithSwarmDifficulty() {
        return true;
    }
    
    /**
     * The NORMAL multiplier cancels, so each stat is its base times the world's multiplier. A
     * world aggro multiplier of 1.5 gives follow range 40 × 1.5 = 60 and damage 2.5 × 1.5 = 3.75.
     */
    protected void applyWorldDifficultyAttributes(Level level) {
        if (!scaleCombatStatsWithSwarmDifficulty()) {
            return;
        }
        Difficulty diff = Difficulty.fromWorld(level);
        double aggroScale = diff.getAggroRangeMultiplier() / Difficulty.NORMAL.getAggroRangeMultiplier();
        double growthScale = diff.getHiveGrowthMultiplier() / Difficulty.NORMAL.getHiveGrowthMultiplier();
        
        AttributeInstance follow = this.getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null) {
            // Writes only the attribute base, so a previously captured cachedFollowRange is not
            // updated by this call.
            follow.setBaseValue(40.0 * Difficulty.NORMAL.getAggroRangeMultiplier() * aggroScale);
        }
        
        AttributeInstance attack = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) {
            attack.setBaseValue(2.5 * Difficulty.NORMAL.getAggroRangeMultiplier() * aggroScale);
        }
        
        AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            double newMax = 12.0 * Difficulty.NORMAL.getHiveGrowthMultiplier() * growthScale;
            health.setBaseValue(newMax);
            // Refills health to the new maximum, which also heals a hurt bee whenever this runs.
            this.setHealth(this.getMaxHealth());
        }
    }
    
    private static boolean telmeza$isNaturalWorldSpawnReason(
            EntitySpawnReason reason) {
        return reason == EntitySpawnReason.NATURAL
                || reason == EntitySpawnReason.CHUNK_GENERATION;
    }
    
    /**
     * True when a player last hurt the bee, or when it is angry with a persistent anger target;
     * the mob and animal target goals then stand down.
     */
    private boolean shouldHoldPlayerRevenge() {
        if (this.getLastHurtByMob() instanceof Player) return true;
        return this.isAngry() && this.getPersistentAngerTarget() != null;
    }

    /**
     * Protected so subclasses can change which player targets tick drops each heavy tick.
     */
    protected boolean shouldDropPacifiedPlayerTarget(Player player) {
        return shouldSuppressMaskedPlayer(player) || isFlowerLureActive(player);
    }

    private boolean shouldSuppressMaskedPlayer(Player player) {
        if (!ModEffects.hasAnyPheromoneMasking(player)) {
            return false;
        }
        // Masking hides a player only until that player hurts the bee; once they are the last
        // attacker, the bee can target them again.
        return this.getLastHurtByMob() != player;
    }

    /** True for infected flower items. */
    public static boolean isInfectedFlowerItem(ItemStack stack) {
        // Only the infected poppy, dandelion and azure bluet items count; the infected-flowers
        // block tag plays no part here.
        if (stack.isEmpty()) {
            return false;
        }
        return stack.is(ModBlocks.INFECTED_POPPY.asItem())
                || stack.is(ModBlocks.INFECTED_DANDELION.asItem())
                || stack.is(ModBlocks.INFECTED_AZURE_BLUET.asItem());
    }

    /** True when either hand holds an infected flower (lures bees). */
    public static boolean isHoldingInfectedFlower(Player player) {
        return isInfectedFlowerItem(player.getMainHandItem())
                || isInfectedFlowerItem(player.getOffhandItem());
    }

    /**
     * True during the grace period after a player starts holding an infected flower —
     * bees ignore the player meanwhile. Putting the flower away resets the timer.
     */
    public static boolean isFlowerLureActive(Player player) {
        if (!isHoldingInfectedFlower(player)) {
            FLOWER_LURE_START_TICK.remove(player);
            return false;
        }
        // The first call while a flower is held records the current player tick. Any bee's check
        // can start the timer, and a later check on an empty-handed player removes the entry.
        int start = FLOWER_LURE_START_TICK.computeIfAbsent(player, p -> p.tickCount);
        return player.tickCount - start < FLOWER_LURE_GRACE_TICKS;
    }
    
    @Override
    public boolean canAttack(LivingEntity target) {
        // Checks run in order: hive queen, allies, flower-lured players, masked players, then
        // other parasitic bees, which are attackable only if they are rivals.
        if (target instanceof HiveQueenEntity) {
            return false;
        }
        if (isInfectedAlly(target)) {
            return false;
        }
        if (target instanceof Player player && isFlowerLureActive(player)) {
            return false;
        }
        if (target instanceof Player player && shouldSuppressMaskedPlayer(player)) {
            return false;
        }
        if (target instanceof ParasiticBeeEntity otherBee) {
            return areRivalFactions(this.getHiveVariant(), otherBee.getHiveVariant())
                    && super.canAttack(target);
        }
        // Water creature categories are never attackable; every other target falls through to the
        // inherited check.
        MobCategory category = target.getType().getCategory();
        if (category != MobCategory.WATER_CREATURE 
            && category != MobCategory.WATER_AMBIENT
            && category != MobCategory.UNDERGROUND_WATER_CREATURE) {
            return super.canAttack(target);
        }
        return false;
    }

    @Override
    public boolean canMate(Animal other) {
        if (other instanceof ParasiticBeeEntity otherBee) {
            // Mating needs another parasitic bee of the same variant; vanilla bees and mismatched
            // variants are refused.
            return super.canMate(otherBee) && this.getHiveVariant().equals(otherBee.getHiveVariant());
        }
        return false;
    }

    @Override
    public boolean canFallInLove() {
        // Only the remaining love timer is checked, so any bee whose love timer has run out can be
        // fed into love again.
        return getInLoveTime() <= 0;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Food depends on the variant (see isFood); other items go straight to the inherited
        // interaction.
        if (isFood(stack)) {
            int age = getAge();
            // Breeding needs an adult (age exactly 0, not a baby and not on breeding cooldown) and
            // a server-side player.
            if (player instanceof ServerPlayer serverPlayer
                    && age == 0
                    && canFallInLove()) {
                usePlayerItem(player, hand, stack);
                // Feeding also calms the bee: it clears its target, anger and last attacker, so a
                // fed bee stops chasing the feeder.
                setTarget(null);
                stopBeingAngry();
                setLastHurtByMob(null);
                setInLove(serverPlayer);
                playEatingSound();
                return InteractionResult.SUCCESS_SERVER;
            }
            if (canAgeUp()) {
                usePlayerItem(player, hand, stack);
                // For a baby, -age is its positive remaining growth time, passed to the inherited
                // speed-up calculation.
                ageUp(getSpeedUpSecondsWhenFeeding(-age), true);
                playEatingSound();
                return InteractionResult.SUCCESS;
            }
            if (level().isClientSide()) {
                // On the client, food that cannot be used here is still reported as consumed, so
                // the interaction does not fall through to the inherited handler.
                return InteractionResult.CONSUME;
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    @Nullable
    public Bee getBreedOffspring(ServerLevel level, AgeableMob partner) {
        if (partner instanceof ParasiticBeeEntity otherBee) {
            // Parents of different variants produce no offspring.
            if (!getHiveVariant().equals(otherBee.getHiveVariant())) {
                return null;
            }
            Bee child = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.BREEDING);
            if (child instanceof ParasiticBeeEntity parasiticChild) {
                // The child inherits the parents' shared variant; a created entity of another Bee
                // type is returned without a variant.
                parasiticChild.setHiveVariant(getHiveVariant());
                return parasiticChild;
            }
            return child;
        }
        return null;
    }

    public boolean isVariantFlower(BlockState state) {
        // Each variant's flower block: fungus for crimson and warped, chorus flower or void chorus
        // sapling for void, infected flowers for parasitic.
        return switch (getHiveVariant()) {
            case "crimson" -> state.is(Blocks.CRIMSON_FUNGUS);
            case "warped" -> state.is(Blocks.WARPED_FUNGUS);
            case "void" -> state.is(Blocks.CHORUS_FLOWER) || state.is(ModBlocks.VOID_CHORUS_SAPLING);
            default -> isInfectedFlower(state);
        };
    }

    public boolean isFood(ItemStack stack) {
        // Item counterpart of isVariantFlower, used for tempting, breeding and feeding.
        return switch (getHiveVariant()) {
            case "crimson" -> stack.is(Items.CRIMSON_FUNGUS);
            case "warped" -> stack.is(Items.WARPED_FUNGUS);
            case "void" -> stack.is(Items.CHORUS_FLOWER) || stack.is(ModBlocks.VOID_CHORUS_SAPLING.asItem());
            default -> stack.is(ModBlocks.INFECTED_POPPY.asItem())
                    || stack.is(ModBlocks.INFECTED_DANDELION.asItem())
                    || stack.is(ModBlocks.INFECTED_AZURE_BLUET.asItem());
        };
    }

    public static boolean isInfectedFlower(BlockState state) {
        return state.is(INFECTED_FLOWERS)
                || state.is(ModBlocks.INFECTED_POPPY)
                || state.is(ModBlocks.INFECTED_DANDELION)
                || state.is(ModBlocks.INFECTED_AZURE_BLUET);
    }
    
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Crimson and warped bees are immune to fire, burning, lava and hot floor damage; other
        // variants use the inherited checks.
        String v = getHiveVariant();
        if (("crimson".equals(v) || "warped".equals(v)) && 
            (source.is(DamageTypes.IN_FIRE)
                || source.is(DamageTypes.ON_FIRE)
                || source.is(DamageTypes.LAVA)
                || source.is(DamageTypes.HOT_FLOOR))) {
            return true;
        }
        return super.isInvulnerableTo(level, source);
    }
    
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Queens, ambient creatures, moths and allies are never hit, and no sting animation plays
        // for them.
        if (target instanceof HiveQueenEntity) return false;
        if (target instanceof AmbientCreature
                || target instanceof InfectedMothEntity) {
            return false;
        }
        if (isInfectedAlly(target)) return false;
        if (canUseStinger()) {
            this.swing(InteractionHand.MAIN_HAND);
            entityData.set(STING_ANIM_TICKS, getStingAnimationLength());
        }
        String v = getHiveVariant();
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Void bees deal their damage as dragon-breath damage and, 22% of the time, add a void
        // sting to living targets.
        if ("void".equals(v)) {
            DamageSource voidDrain = level.damageSources().dragonBreath();
            target.hurt(voidDrain, damage);
            if (target instanceof LivingEntity living && this.random.nextFloat() < 0.22F) {
                applyVoidSting(level, living);
            }
            return true;
        }
        // Nether bees deal attributed wither damage. A full set of either blightiron armor blocks
        // the Wither effect and the variant extras.
        if ("crimson".equals(v) || "warped".equals(v)) {
            DamageSource wither = ModDamageTypes.attributedWither(level, this);
            
            target.hurt(wither, damage);

            if (target instanceof LivingEntity living) {
                if (!BlightironArmor.hasFullSet(living)
                        && !CuredBlightironArmor.hasFullSet(living)) {
                    living.addEffect(new MobEffectInstance(MobEffects.WITHER, 140, 0));
                    if ("crimson".equals(v) && this.random.nextFloat() < 0.1f) {
                        living.igniteForSeconds(4.0f);
                    }
                    if ("warped".equals(v) && this.random.nextFloat() < 0.1f) {
                        living.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0));
                        living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
                    }
                }
            }
            return true;
        }
        
        // Parasitic bees use the inherited Bee attack, and extra effects apply only if it landed.
        boolean hit = super.doHurtTarget(level, target);
        // 28% of landed hits add Poison for 4 seconds, and 35% of those also apply hive infection,
        // about 9.8% of hits overall.
        if (hit && target instanceof LivingEntity living && this.random.nextFloat() < 0.28F) {
            living.addEffect(new MobEffectInstance(
                    MobEffects.POISON, 80, 0));
            if (this.random.nextFloat() < 0.35F) {
                living.addEffect(new MobEffectInstance(
                        ModEffects.hiveInfectionHolder(), 1, 0));
            }
        }
        return hit;
    }
    
    /**
     * Half the time gives Levitation for 2 seconds. Otherwise the target moves up to 2 blocks on
     * each horizontal axis, with Y raised to at least 8 above the world minimum (for example -56
     * when min Y is -64).
     */
    private void applyVoidSting(ServerLevel level, LivingEntity living) {
        if (this.random.nextBoolean()) {
            living.addEffect(new MobEffectInstance(
                    MobEffects.LEVITATION, 40, 0));
        } else {
            double dx = (this.random.nextDouble() - 0.5) * 4.0;
            double dz = (this.random.nextDouble() - 0.5) * 4.0;
            double newX = living.getX() + dx;
            double newZ = living.getZ() + dz;
            double newY = Math.max(level.getMinY() + 8, living.getY());
            living.teleportTo(newX, newY, newZ);
        }
    }

    
    /**
     * Lets the bee follow a player holding an infected flower only during the grace period. After
     * 200 ticks the goal stops and the player can be targeted again.
     */
    class InfectedFlowerLureGoal extends SmoothTemptGoal {
        InfectedFlowerLureGoal(ParasiticBeeEntity bee) {
            super(bee, 1.35D, ParasiticBeeEntity::isInfectedFlowerItem, false);
        }

        @Override
        public boolean canUse() {
            // The player field is the one TemptGoal set in its own canUse, so this checks the
            // grace period of the player who is actually tempting.
            return super.canUse() && player != null && isFlowerLureActive(player);
        }

        @Override
        public boolean canContinueToUse() {
            return super.canContinueToUse() && player != null && isFlowerLureActive(player);
        }
    }

    /**
     * Keeps the bee looking at the tempting player every tick but calls TemptGoal's tick, which
     * moves the bee, only every 11th tick: once at start, then after 10 skipped ticks.
     */
    class SmoothTemptGoal extends TemptGoal {
        private static final int REPATH_COOLDOWN_TICKS = 10;
        private int repathCooldown;

        SmoothTemptGoal(ParasiticBeeEntity bee, double speed, Predicate<ItemStack> items, boolean canScare) {
            super(bee, speed, items, canScare);
        }

        @Override
        public void start() {
            super.start();
            repathCooldown = 0;
        }

        @Override
        public void tick() {
            // No tempting player means nothing to look at or follow this tick.
            if (player == null) return;
            // Keep looking at the tempter every tick, but only recalc the path periodically.
            mob.getLookControl().setLookAt(player, mob.getMaxHeadYRot() + 20, mob.getMaxHeadXRot());
            if (repathCooldown > 0) {
                repathCooldown--;
                return;
            }
            super.tick();
            repathCooldown = REPATH_COOLDOWN_TICKS;
        }
    }

    /**
     * Melee goal that stands down for nectar or flower lures and recomputes the chase only every 8
     * ticks unless the target is in reach.
     */
    class SmoothMeleeAttackGoal extends MeleeAttackGoal {
        SmoothMeleeAttackGoal(ParasiticBeeEntity bee, double speed, boolean followUnseen) {
            super(bee, speed, followUnseen);
        }

        @Override
        public boolean canUse() {
            // Bees with nectar carry home first, and bees stand down while the
            // tempting hand still holds infected flowers.
            if (ParasiticBeeEntity.this.hasNectar()) return false;
            if (ParasiticBeeEntity.this.getTarget() instanceof Player player && isFlowerLureActive(player)) {
                return false;
            }
            return super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            if (ParasiticBeeEntity.this.hasNectar()) return false;
            if (ParasiticBeeEntity.this.getTarget() instanceof Player player && isFlowerLureActive(player)) {
                return false;
            }
            return super.canContinueToUse();
        }

        // Only refresh the path periodically unless the target is already in attack reach.
        @Override
        public void tick() {
            LivingEntity target = mob.getTarget();
            // In attack reach the full tick runs every time, so attack timing is not delayed by
            // the path throttle.
            if (target != null && canPerformAttack(target)) {
                super.tick();
                return;
            }
            // Uses the plain tick count, so all chasing bees refresh on the same ticks; between
            // refreshes the bee only turns to face its target.
            if (mob.tickCount % 8 == 0) {
                super.tick();
            } else if (target != null) {
                mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
            }
        }
    }

    /** Steer this bee toward a world position for a few ticks. */
    public void lureTo(Vec3 pos, int ticks) {
        // A new call replaces any lure in progress. Ticks are floored at 1 and count down only
        // while SwarmLureGoal is running.
        this.swarmLurePos = pos;
        this.swarmLureTicks = Math.max(1, ticks);
    }

    /**
     * Holds the MOVE flag at priority 0 while a lure is set, repathing toward it at most every 11
     * ticks.
     */
    class SwarmLureGoal extends Goal {
        private static final int REPATH_COOLDOWN_TICKS = 10;
        private final ParasiticBeeEntity bee;
        private Vec3 pathedTo;
        private int repathCooldown;

        SwarmLureGoal(ParasiticBeeEntity bee) {
            this.bee = bee;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // The goal lasts exactly as long as both a position and remaining ticks exist; the
            // countdown in tick ends it.
            return bee.swarmLureTicks > 0 && bee.swarmLurePos != null;
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticks every game tick so the lure countdown runs in real ticks.
            return true;
        }

        @Override
        public void start() {
            pathedTo = null;
            repathCooldown = 0;
        }

        @Override
        public void tick() {
            Vec3 dest = bee.swarmLurePos;
            if (repathCooldown > 0) {
                repathCooldown--;
            }
            if (dest != null) {
                // Re-path only when the goal moved meaningfully or the old path finished.
                if (repathCooldown <= 0 && needsNewPath(dest)) {
                    // Travels at 1.35 speed and remembers the destination it pathed to, so small
                    // lure updates do not trigger a repath.
                    bee.getNavigation().moveTo(dest.x, dest.y, dest.z, 1.35D);
                    pathedTo = dest;
                    repathCooldown = REPATH_COOLDOWN_TICKS;
                }
            }
            // Counts down every tick; at zero the position is cleared, which makes
            // canContinueToUse false and stops the goal.
            if (--bee.swarmLureTicks <= 0) {
                bee.swarmLurePos = null;
            }
        }

        /**
         * A new path is needed when none was made, the old one finished, or the lure moved more
         * than 2 blocks (4.0 squared distance).
         */
        private boolean needsNewPath(Vec3 dest) {
            return pathedTo == null
                    || bee.getNavigation().isDone()
                    || pathedTo.distanceToSqr(dest) > 4.0D;
        }

        @Override
        public void stop() {
            pathedTo = null;
            repathCooldown = 0;
            // Stops navigation so the bee does not keep flying to a stale lure after the goal
            // ends.
            bee.getNavigation().stop();
        }
    }

    /**
     * Lets a bee eat one edible block in its 3×3×3 neighbourhood over several ticks. It shows
     * crack stages, converts infectable logs and leaves in place and destroys other blocks without
     * drops. A 10-tick cooldown follows each block.
     */
    class BreakBlocksGoal extends Goal {
        /**
         * Only used to compute the best mining speed against a block; the stacks are never given
         * to anyone.
         */
        private static final ItemStack[] IRON_TOOLS = {
            new ItemStack(Items.IRON_AXE),
            new ItemStack(Items.IRON_PICKAXE),
            new ItemStack(Items.IRON_SHOVEL),
            new ItemStack(Items.IRON_HOE)
        };
        /**
         * Even zero-hardness blocks take at least 20 ticks, because progress per tick is capped at
         * 1/20 = 0.05.
         */
        private static final int MIN_BREAK_TICKS = 20;
        private static final float MAX_PROGRESS_PER_TICK = 1.0F / MIN_BREAK_TICKS;
        /**
         * A target must be within one block on every axis of the bee's block position.
         */
        private static final int BREAK_CHEBYSHEV_RANGE = 1;

        private final ParasiticBeeEntity bee;
        private int cooldown = 0;
        @Nullable
        private BlockPos breakingPos = null;
        private float breakProgress = 0.0F;
        private int lastSentStage = -1;
        private long lastCrackSendTick = Long.MIN_VALUE;
        /**
         * Position remembered by the last scan, reused while edibleCacheTicks remains and it still
         * validates.
         */
        @Nullable
        private BlockPos cachedEdiblePos = null;
        private int edibleCacheTicks = 0;

        BreakBlocksGoal(ParasiticBeeEntity bee) {
            this.bee = bee;
        }

        @Override
        public boolean canUse() {
            // Breaking only runs on the server, with a player within 32 blocks and a
            // block-breaking slot.
            if (bee.level().isClientSide()) return false;
            if (bee.level().getNearestPlayer(bee, 32.0) == null) return false;
            if (!bee.hasBlockBreakBudget()) return false;
            // A bee with a target starts breaking only 1 time in 8, or 1 in 16 when crowded.
            if (bee.getTarget() != null && bee.getRandom().nextInt(bee.isHighLocalDensity() ? 16 : 8) != 0) return false;
            if (cooldown > 0) return false;
            // A random start chance of 1 in 5, or 1 in 12 when crowded, is checked before the
            // costlier block search.
            int startChance = bee.isHighLocalDensity() ? 12 : 5;
            return bee.getRandom().nextInt(startChance) == 0 && findEdibleBlock() != null;
        }

        @Override
        public boolean canContinueToUse() {
            if (bee.level().isClientSide()) return false;
            if (bee.level().getNearestPlayer(bee, 32.0) == null) return false;
            // Losing the breaking slot stops the goal only between blocks; a block already being
            // broken is finished.
            if (!bee.hasBlockBreakBudget() && breakingPos == null) return false;
            // The goal stays active through the post-break cooldown, so that cooldown keeps
            // counting down.
            return cooldown > 0 || breakingPos != null || findEdibleBlock() != null;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticks every game tick only while a block is being broken, so progress grows by one
            // step per game tick.
            return breakingPos != null;
        }

        @Override
        public void stop() {
            clearBreaking();
        }

        @Override
        public void tick() {
            // During cooldown nothing else happens, not even a search for a new block.
            if (cooldown > 0) {
                cooldown--;
                return;
            }

            Level level = bee.level();
            // Drops the target when the bee moved away or the block stopped being edible, and
            // clears its crack overlay.
            if (breakingPos != null && !isValidBreakTarget(breakingPos)) {
                clearBreaking();
            }
            if (breakingPos == null) {
                breakingPos = findEdibleBlock();
                if (breakingPos == null) return;
                breakProgress = 0.0F;
                lastSentStage = -1;
            }

            BlockState state = level.getBlockState(breakingPos);
            float perTick = breakProgressPerTick(state, level, breakingPos);
            // Unbreakable blocks (negative hardness) are given up and trigger the 10-tick
            // cooldown.
            if (perTick <= 0.0F) {
                clearBreaking();
                cooldown = 10;
                return;
            }

            breakProgress += perTick;
            // Crack stage is progress × 10 capped at 9, so progress 0.37 shows stage 3.
            int stage = Math.min(9, (int) (breakProgress * 10.0F));
            long now = level.getGameTime();
            // A stage is sent only when it changes, and at most once per 2 game ticks, except the
            // final stage 9.
            if (stage != lastSentStage
                    && (stage >= 9 || now - lastCrackSendTick >= 2L)) {
                level.destroyBlockProgress(bee.getId(), breakingPos, stage);
                lastSentStage = stage;
                lastCrackSendTick = now;
            }

            if (breakProgress < 1.0F) return;

            // Clears the crack overlay before the block changes, so no stale overlay remains.
            level.destroyBlockProgress(bee.getId(), breakingPos, -1);
            BlockState replacement = null;
            // Infectable logs and leaves are converted rather than removed; a null conversion
            // falls back to destroying the block.
            if (state.is(ModBlockTags.INFECTABLE_LOGS)) {
                replacement = InfectionConversion.convertInfectableLogs(state);
            } else if (state.is(ModBlockTags.INFECTABLE_LEAVES)) {
                replacement = InfectionConversion.convertInfectableLeaves(state);
            }
            if (replacement != null) {
                level.setBlock(breakingPos, replacement, Block.UPDATE_ALL);
            } else {
                // Passing false means the destroyed block drops no items.
                level.destroyBlock(breakingPos, false, bee);
            }
            breakingPos = null;
            breakProgress = 0.0F;
            lastSentStage = -1;
            cooldown = 10;
        }

        /**
         * Rate is the best iron-tool speed (at least 1.0) divided by hardness, divided by 30,
         * capped at 0.05. Speed 6.0 and hardness 2.0 give 0.1, capped to 0.05 (20 ticks); hardness
         * 5.0 gives 0.04 (25 ticks); no effective tool and hardness 3.0 gives about 0.011 (90
         * ticks).
         */
        private float breakProgressPerTick(BlockState state, Level level, BlockPos pos) {
            float hardness = state.getDestroySpeed(level, pos);
            if (hardness < 0.0F) return 0.0F;
            if (hardness == 0.0F) return MAX_PROGRESS_PER_TICK;
            float speed = 1.0F;
            for (ItemStack tool : IRON_TOOLS) {
                speed = Math.max(speed, tool.getDestroySpeed(state));
            }
            float progress = (speed / hardness) / (MIN_BREAK_TICKS * 1.5F);
            return Math.min(progress, MAX_PROGRESS_PER_TICK);
        }

        /**
         * A target must be within one block on each axis and not air, bedrock, a hive, infected or
         * void-chorus material, protected flora, or a block under protected flora. It must also be
         * in the variant's diet.
         */
        private boolean isValidBreakTarget(BlockPos pos) {
            BlockPos beePos = bee.blockPosition();
            int dx = Math.abs(beePos.getX() - pos.getX());
            int dy = Math.abs(beePos.getY() - pos.getY());
            int dz = Math.abs(beePos.getZ() - pos.getZ());
            if (Math.max(dx, Math.max(dy, dz)) > BREAK_CHEBYSHEV_RANGE) return false;

            Level level = bee.level();
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || state.is(Blocks.BEDROCK) || state.is(BlockTags.BEEHIVES)) return false;
            if (isProtectedInfectedGroundOrWood(state)) return false;
            if (isProtectedFlora(state) || isProtectedFlora(level.getBlockState(pos.above()))) return false;
            return isEdibleForVariant(bee.getHiveVariant(), state);
        }

        private void clearBreaking() {
            // The clear-overlay packet is sent only if a stage was shown, which avoids pointless
            // updates.
            if (breakingPos != null && lastSentStage >= 0) {
                bee.level().destroyBlockProgress(bee.getId(), breakingPos, -1);
            }
            breakingPos = null;
            breakProgress = 0.0F;
            lastSentStage = -1;
        }

        /**
         * The local cache counts down per call, not per tick. A still-valid cached position skips
         * the shared scan; an expired or invalid one falls through to it.
         */
        @Nullable
        private BlockPos findEdibleBlock() {
            if (edibleCacheTicks > 0) {
                edibleCacheTicks--;
                if (cachedEdiblePos != null && isValidBreakTarget(cachedEdiblePos)) {
                    return cachedEdiblePos;
                }
                cachedEdiblePos = null;
            }

            // The shared cache gets this goal's validator and scanner, so it can check a stored
            // result or run a fresh neighbourhood scan.
            BlockPos found = EdibleBlockScanCache.getOrScan(
                    bee.level(),
                    bee.blockPosition(),
                    bee.getHiveVariant(),
                    this::isValidBreakTarget,
                    this::scanNeighborhoodForEdible);
            return cacheEdible(found);
        }

        @Nullable
        private BlockPos scanNeighborhoodForEdible() {
            Level level = bee.level();
            BlockPos origin = bee.blockPosition();
            String variant = bee.getHiveVariant();
            boolean preferWood = "parasitic".equals(variant);

            BlockPos preferredDoor = null;
            BlockPos preferredWood = null;
            BlockPos preferredLeaves = null;
            BlockPos fallback = null;
            // betweenClosed reuses one mutable cursor, so kept positions are copied with
            // immutable().
            for (BlockPos cursor : BlockPos.betweenClosed(origin.offset(-1, -1, -1), origin.offset(1, 1, 1))) {
                BlockState state = level.getBlockState(cursor);
                if (state.isAir() || state.is(Blocks.BEDROCK) || state.is(BlockTags.BEEHIVES)) continue;
                if (isProtectedInfectedGroundOrWood(state)) continue;
                if (isProtectedFlora(state)) continue;
                if (!isEdibleForVariant(variant, state)) continue;
                // Checked after the diet test, so the extra lookup of the block above only happens
                // for candidates.
                if (isProtectedFlora(level.getBlockState(cursor.above()))) continue;
                if (preferWood && isParasiticWoodBlock(state)) {
                    if (isWoodenOpening(state)) {
                        if (preferredDoor == null) preferredDoor = cursor.immutable();
                        continue;
                    }
                    if (preferredWood == null) preferredWood = cursor.immutable();
                    continue;
                }
                if (preferWood && isParasiticLeafBlock(state)) {
                    if (preferredLeaves == null) preferredLeaves = cursor.immutable();
                    continue;
                }
                if (fallback == null) {
                    fallback = cursor.immutable();
                    // Non-parasitic variants have no preferences, so the scan stops at the first
                    // edible block.
                    if (!preferWood) break;
                }
            }
            if (preferWood) {
                if (preferredDoor != null) return preferredDoor;
                if (preferredWood != null) return preferredWood;
                if (preferredLeaves != null) return preferredLeaves;
            }
            return fallback;
        }

        @Nullable
        private BlockPos cacheEdible(@Nullable BlockPos pos) {
            cachedEdiblePos = pos;
            // Results are kept for 16 calls, or 40 when crowded; a null result is stored too but
            // does not block the next scan.
            edibleCacheTicks = bee.isHighLocalDensity() ? 40 : 16;
            return pos;
        }

        private boolean isProtectedFlora(BlockState state) {
            String variant = bee.getHiveVariant();
            // Parasitic bees protect no flora; other variants spare their own flower, and void
            // bees also spare chorus plants.
            if ("parasitic".equals(variant)) {
                return false;
            }
            if (bee.isVariantFlower(state)) return true;
            return "void".equals(variant) && state.is(Blocks.CHORUS_PLANT);
        }

        private static boolean isEdibleForVariant(String variant, BlockState state) {
            return switch (variant) {
                case "crimson" -> isCrimsonDietBlock(state);
                case "warped" -> isWarpedDietBlock(state);
                case "void" -> isVoidDietBlock(state);
                case "parasitic" -> isParasiticDietBlock(state);
                // Only the four known variants have a diet; any other value eats nothing.
                default -> false;
            };
        }

        private static boolean isWoodenOpening(BlockState state) {
            return state.is(BlockTags.WOODEN_DOORS) || state.is(BlockTags.WOODEN_TRAPDOORS);
        }

        private static boolean isParasiticWoodBlock(BlockState state) {
            // Nether wood and the protected infected wood are excluded first, so parasitic bees
            // never eat them even though they carry wooden tags.
            if (isNetherWoodFamily(state) || isProtectedInfectedGroundOrWood(state)) return false;
            return state.is(BlockTags.LOGS)
                    || state.is(BlockTags.PLANKS)
                    || state.is(BlockTags.BAMBOO_BLOCKS)
                    || state.is(BlockTags.WOODEN_STAIRS)
                    || state.is(BlockTags.WOODEN_SLABS)
                    || state.is(BlockTags.WOODEN_FENCES)
                    || state.is(BlockTags.FENCE_GATES)
                    || state.is(BlockTags.WOODEN_DOORS)
                    || state.is(BlockTags.WOODEN_TRAPDOORS);
        }

        // Identifies crimson/warped wood (incl. modded variants) by tag, item tag or id path.
        private static boolean isNetherWoodFamily(BlockState state) {
            if (state.is(CRIMSON_STEMS) || state.is(WARPED_STEMS)) {
                return true;
            }
            Item item = state.getBlock().asItem();
            // Items in the non-flammable wood tag are treated as nether wood; a block with no item
            // form skips this test.
            if (item != Items.AIR
                    && item.builtInRegistryHolder().is(ItemTags.NON_FLAMMABLE_WOOD)) {
                return true;
            }
            // Last resort by id path in any namespace. The stripped prefixes are needed because
            // "stripped_crimson_stem" does not start with "crimson_".
            String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            return path.startsWith("crimson_")
                    || path.startsWith("warped_")
                    || path.startsWith("stripped_crimson_")
                    || path.startsWith("stripped_warped_");
        }

        private static boolean isParasiticLeafBlock(BlockState state) {
            return state.is(ModBlocks.INFECTED_OAK_LEAVES) || state.is(BlockTags.LEAVES);
        }

        private static boolean isProtectedInfectedGroundOrWood(BlockState state) {
            // Infected ground and wood and the whole void chorus wood family are never eaten by
            // any variant.
            return state.is(ModBlocks.INFECTED_DIRT)
                    || state.is(ModBlocks.INFECTED_GRASS_BLOCK)
                    || state.is(ModBlocks.INFECTED_FARMLAND)
                    || state.is(ModBlocks.INFECTED_LOG)
                    || state.is(ModBlocks.INFECTED_WOOD)
                    || state.is(ModBlocks.STRIPPED_INFECTED_LOG)
                    || state.is(ModBlocks.STRIPPED_INFECTED_WOOD)
                    || state.is(ModBlocks.INFECTED_PLANKS)
                    || state.is(ModBlocks.INFECTED_STAIRS)
                    || state.is(ModBlocks.INFECTED_SLAB)
                    || state.is(ModBlocks.INFECTED_FENCE)
                    || state.is(ModBlocks.INFECTED_FENCE_GATE)
                    || state.is(ModBlocks.INFECTED_DOOR)
                    || state.is(ModBlocks.INFECTED_TRAPDOOR)
                    || state.is(ModBlocks.INFECTED_BUTTON)
                    || state.is(ModBlocks.INFECTED_PRESSURE_PLATE)
                    || state.is(ModBlocks.INFECTED_SIGN)
                    || state.is(ModBlocks.INFECTED_WALL_SIGN)
                    || state.is(ModBlocks.INFECTED_HANGING_SIGN)
                    || state.is(ModBlocks.INFECTED_WALL_HANGING_SIGN)
                    || state.is(ModBlocks.VOID_CHORUS_STEM)
                    || state.is(ModBlocks.VOID_CHORUS_WOOD)
                    || state.is(ModBlocks.STRIPPED_VOID_CHORUS_STEM)
                    || state.is(ModBlocks.STRIPPED_VOID_CHORUS_WOOD)
                    || state.is(ModBlocks.VOID_CHORUS_PLANKS)
                    || state.is(ModBlocks.VOID_CHORUS_STAIRS)
                    || state.is(ModBlocks.VOID_CHORUS_SLAB)
                    || state.is(ModBlocks.VOID_CHORUS_FENCE)
                    || state.is(ModBlocks.VOID_CHORUS_FENCE_GATE)
                    || state.is(ModBlocks.VOID_CHORUS_DOOR)
                    || state.is(ModBlocks.VOID_CHORUS_TRAPDOOR)
                    || state.is(ModBlocks.VOID_CHORUS_BUTTON)
                    || state.is(ModBlocks.VOID_CHORUS_PRESSURE_PLATE)
                    || state.is(ModBlocks.VOID_CHORUS_SIGN)
                    || state.is(ModBlocks.VOID_CHORUS_WALL_SIGN)
                    || state.is(ModBlocks.VOID_CHORUS_HANGING_SIGN)
                    || state.is(ModBlocks.VOID_CHORUS_WALL_HANGING_SIGN);
        }

        private static boolean isParasiticDietBlock(BlockState state) {
            // The parasitic diet covers leaves, dirt-tagged blocks, overworld wood, grasses, ferns
            // and flowers, both vanilla and infected.
            if (isProtectedInfectedGroundOrWood(state)) return false;
            return isParasiticLeafBlock(state)
                    || state.is(BlockTags.DIRT)
                    || isParasiticWoodBlock(state)
                    || state.is(Blocks.SHORT_GRASS)
                    || state.is(Blocks.TALL_GRASS)
                    || state.is(Blocks.FERN)
                    || state.is(Blocks.LARGE_FERN)
                    || state.is(ModBlocks.INFECTED_SHORT_GRASS)
                    || state.is(ModBlocks.INFECTED_FERN)
                    || state.is(ModBlocks.INFECTED_TALL_GRASS)
                    || state.is(BlockTags.FLOWERS)
                    || isInfectedFlower(state);
        }

        private static boolean isCrimsonDietBlock(BlockState state) {
            // Crimson bees eat crimson stems, nether wart blocks and crimson nylium, but not their
            // fungus, which isProtectedFlora spares.
            return state.is(CRIMSON_STEMS) || state.is(Blocks.NETHER_WART_BLOCK) || state.is(Blocks.CRIMSON_NYLIUM);
        }

        private static boolean isWarpedDietBlock(BlockState state) {
            return state.is(WARPED_STEMS) || state.is(Blocks.WARPED_WART_BLOCK) || state.is(Blocks.WARPED_NYLIUM);
        }

        private static boolean isVoidDietBlock(BlockState state) {
            // Void bees eat only plain stone, cobblestone and end stone.
            return state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE) || state.is(Blocks.END_STONE);
        }
    }
    
    /**
     * Makes a bee below half health flee its last attacker when few bees are around. It grants
     * Speed and keeps fleeing until more bees gather or it fully heals.
     */
    class FleeWhenEndangeredGoal extends Goal {
        private final ParasiticBeeEntity bee;
        /**
         * Calls left before the next full decision; between decisions the previous one is reused.
         */
        private int checkDelay = 0;
        private boolean isFleeing = false;
        private int siblingScanCooldown = 0;
        /**
         * Starts at the maximum so a skipped first scan reads as plenty of bees and never triggers
         * fleeing.
         */
        private int cachedSiblingCount = Integer.MAX_VALUE;
        
        FleeWhenEndangeredGoal(ParasiticBeeEntity bee) {
            this.bee = bee;
        }
        
        @Override
        public boolean canUse() {
            if (bee.getHealth() >= bee.getMaxHealth() / 2.0F) return false;
            // A nectar carrier close to a usable hive keeps heading home instead of fleeing.
            if (shouldPrioritizeHiveEntry()) return false;
            if (checkDelay > 0) {
                checkDelay--;
                // Between checks the last decision stands without rescanning.
                return isFleeing;
            }
            
            checkDelay = 30;
            int siblings = getSiblingCount();
            // Flees only when 2 or fewer bees are counted nearby and something has hurt it.
            if (siblings <= 2 && bee.getLastHurtByMob() != null) {
                isFleeing = true;
                return true;
            }
            
            isFleeing = false;
            return false;
        }
        
        @Override
        public void start() {
            bee.setTarget(null);
            bee.getNavigation().stop();
            // Speed II (amplifier 1) for 200 ticks, with particles and icon hidden; needsCombatAi
            // also keeps the bee on hot AI while it has Speed.
            bee.addEffect(new MobEffectInstance(MobEffects.SPEED, 200, 1, false, false));
        }
        
        @Override
        public void tick() {
            LivingEntity attacker = bee.getLastHurtByMob();
            if (attacker != null) {
                bee.setTarget(null);
                // Only runs from attackers within 20 blocks (400 is 20 squared). It picks a point
                // up to 16 blocks horizontally and 7 vertically away from the attacker, and
                // repaths only when the previous path has finished.
                if (bee.distanceToSqr(attacker) < 400.0) {
                    Vec3 fleePos = DefaultRandomPos.getPosAway(bee, 16, 7, attacker.position());
                    if (fleePos != null && bee.getNavigation().isDone()) {
                        bee.getNavigation().moveTo(fleePos.x, fleePos.y, fleePos.z, 1.5D);
                    }
                }
            }
            
            if (checkDelay > 0) {
                checkDelay--;
            } else {
                checkDelay = 40;
                int siblings = getSiblingCount();
                // Every 40 calls: fleeing ends once more than 2 bees are nearby or health is full.
                if (siblings > 2 || bee.getHealth() >= bee.getMaxHealth()) {
                    isFleeing = false;
                }
            }
        }
        
        @Override
        public boolean canContinueToUse() {
            return isFleeing;
        }
        
        private boolean shouldPrioritizeHiveEntry() {
            if (!bee.hasNectar()) return false;
            BlockPos hivePos = bee.getHivePos();
            if (hivePos == null) return false;
            // The hive must be within 4 blocks (16 is 4 squared), a hive block entity of this
            // variant's own hive type, and below capacity.
            if (hivePos.distSqr(bee.blockPosition()) > 16.0) return false;
            BlockEntity hiveEntity = bee.level().getBlockEntity(hivePos);
            if (!(hiveEntity instanceof BeehiveBlockEntity beehive)) return false;
            if (!isMatchingVariantHive(hiveEntity.getBlockState().getBlock())) return false;
            return beehive.getOccupantCount() < PARASITIC_HIVE_CAPACITY;
        }

        private boolean isMatchingVariantHive(Block block) {
            return switch (bee.getHiveVariant()) {
                case "crimson" -> block == ModBlocks.CRIMSON_HIVE;
                case "warped" -> block == ModBlocks.WARPED_HIVE;
                case "void" -> block == ModBlocks.VOID_HIVE;
                default -> block == ModBlocks.PARASITIC_HIVE;
            };
        }

        private int getSiblingCount() {
            // Reuses the cached count while the cooldown lasts; the cooldown counts calls from
            // both canUse and tick.
            if (siblingScanCooldown > 0) {
                siblingScanCooldown--;
                return cachedSiblingCount;
            }
            ModConfig.ConfigData cfg = ModConfig.get();
            if (cfg.farBeeSleepEnabled
                    && bee.level().getNearestPlayer(bee, Math.max(32.0, cfg.farBeeSleepDistance)) == null) {
                // Far from every player it skips the scan and keeps the old count, waiting 80 to
                // 111 calls (0x1F adds 0 to 31).
                siblingScanCooldown = 80 + (bee.getId() & 0x1F);
                return cachedSiblingCount;
            }
            // Normal rescans wait 40 to 55 calls, staggered by the id's low four bits.
            siblingScanCooldown = 40 + (bee.getId() & 0xF);
            if (bee.level() instanceof ServerLevel serverLevel) {
                cachedSiblingCount = BeeNearbyCache.countNear(
                        serverLevel, bee.blockPosition(), FLEE_SIBLING_SCAN_RADIUS);
            } else {
                cachedSiblingCount = bee.level().getEntitiesOfClass(ParasiticBeeEntity.class,
                        new AABB(bee.blockPosition()).inflate(FLEE_SIBLING_SCAN_RADIUS)).size();
            }
            return cachedSiblingCount;
        }
    }

    /**
     * Far-sleep applies when enabled and no player is within the configured distance, floored at
     * 32 blocks. The server asks HiveActivityManager; elsewhere it uses a nearest-player lookup.
     */
    private boolean isFarSleepActive(ModConfig.ConfigData cfg) {
        if (!cfg.farBeeSleepEnabled) return false;
        double distance = Math.max(32.0, cfg.farBeeSleepDistance);
        if (level() instanceof ServerLevel serverLevel) {
            return !HiveActivityManager.hasPlayerWithin(serverLevel, getX(), getY(), getZ(), distance);
        }
        return level().getNearestPlayer(this, distance) == null;
    }
}
