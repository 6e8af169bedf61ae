// Stand-in for Minecraft's NearestAttackableTargetGoal: target the nearest matching entity in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final TargetingConditions.Selector selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, TargetingConditions.Selector selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, TargetingConditions.Selector selector) {
        // mustReach is dropped and sight is never checked, so unseen or unreachable targets can be
        // chosen, unlike Minecraft.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        target = null;
        if (!(mob.level() instanceof ServerLevel level)) {
            return;
        }
        double range = getFollowDistance();
        // Searches range in every direction; Minecraft's box reaches only 4 blocks up and down.
        Set<LivingEntity> candidates = new LinkedHashSet<>(level.getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range)));
        for (LivingEntity player : level.players()) {
            if (targetType.isInstance(player)) {
                candidates.add(player);
            }
        }
        double best = range * range;
        for (LivingEntity candidate : candidates) {
            if (candidate == mob || !candidate.isAlive() || !mob.canAttack(candidate)) {
                continue;
            }
            if (selector != null && !selector.test(candidate, level)) {
                continue;
            }
            double d = mob.distanceToSqr(candidate);
            if (d <= best) {
                best = d;
                target = candidate;
            }
        }
    }

    @Override
    public void start() {
        mob.setTarget(target);
        targetMob = target;
    }
}
