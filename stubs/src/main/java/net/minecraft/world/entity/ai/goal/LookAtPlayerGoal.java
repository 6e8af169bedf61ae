// Stand-in for Minecraft's LookAtPlayerGoal: look at a nearby entity of a class now and then.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) {
            return false;
        }
        lookAt = null;
        double best = lookDistance * lookDistance;
        for (LivingEntity candidate : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance))) {
            double d = mob.distanceToSqr(candidate);
            if (candidate != mob && d <= best) {
                best = d;
                lookAt = candidate;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Minecraft also ends the goal once the entity is farther than lookDistance; this keeps
        // looking at any distance until lookTime runs out.
        return lookAt != null && lookAt.isAlive() && lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.getRandom().nextInt(40);
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        if (lookAt != null) {
            mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ(), 10.0F, mob.getMaxHeadXRot());
        }
        lookTime--;
    }
}
