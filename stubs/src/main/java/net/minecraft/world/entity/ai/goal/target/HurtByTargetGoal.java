// Stand-in for Minecraft's HurtByTargetGoal: target whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private int timestamp;

    /**
     * toIgnoreDamage is ignored, so attackers of those classes are still targeted, unlike
     * Minecraft.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        return attacker != null && mob.getLastHurtByMobTimestamp() != timestamp && attacker.isAlive() && mob.canAttack(attacker);
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        mob.setTarget(targetMob);
        timestamp = mob.getLastHurtByMobTimestamp();
    }
}
