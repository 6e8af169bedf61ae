// Stand-in for Minecraft's TargetGoal: a goal that keeps the mob's target while it stays valid.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double getFollowDistance() {
        return mob.getAttribute(Attributes.FOLLOW_RANGE) == null ? 16.0 : mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.getTarget();
        if (current == null) {
            current = targetMob;
        }
        // Line of sight is not checked even when mustSee is set, and teams are not compared,
        // unlike Minecraft.
        if (current == null || !current.isAlive() || !mob.canAttack(current)) {
            return false;
        }
        double range = getFollowDistance();
        if (mob.distanceToSqr(current) > range * range) {
            return false;
        }
        mob.setTarget(current);
        return true;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
