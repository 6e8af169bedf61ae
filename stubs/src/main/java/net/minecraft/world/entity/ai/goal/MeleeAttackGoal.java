// Stand-in for Minecraft's MeleeAttackGoal: chase the target and hit it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // Starts whenever a live target exists; Minecraft also needs a path to the target or the
        // target already in reach.
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && (followingTargetEvenIfNotSeen || !mob.getNavigation().isDone());
    }

    @Override
    public void start() {
        LivingEntity target = mob.getTarget();
        if (target != null) {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Re-issues the move every tick; Minecraft recomputes the path only after a delay.
        mob.getNavigation().moveTo(target, speedModifier);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (canPerformAttack(target) && ticksUntilNextAttack <= 0 && mob.level() instanceof ServerLevel level) {
            ticksUntilNextAttack = 20;
            mob.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            mob.doHurtTarget(level, target);
        }
    }

    protected boolean canPerformAttack(LivingEntity target) {
        double reach = mob.getBbWidth() * 2.0 + target.getBbWidth();
        return mob.distanceToSqr(target) <= reach * reach;
    }
}
