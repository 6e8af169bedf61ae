// Stand-in for Minecraft's TemptGoal: follow a nearby player holding a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private final boolean canScare;
    protected Player player;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean tempts(Player candidate) {
        return items.test(candidate.getMainHandItem()) || items.test(candidate.getOffhandItem());
    }

    @Override
    public boolean canUse() {
        // Searches every tick; Minecraft waits a calm-down period after the goal stops before
        // searching again.
        player = null;
        double best = 100.0;
        for (Player candidate : mob.level().players()) {
            double d = mob.distanceToSqr(candidate);
            if (d <= best && !candidate.isSpectator() && tempts(candidate)) {
                best = d;
                player = candidate;
            }
        }
        return player != null;
    }

    @Override
    public boolean canContinueToUse() {
        // canScare is ignored here; in Minecraft, when it is true, a tempting player who moves or
        // turns sharply ends the goal.
        return player != null && player.isAlive() && tempts(player) && mob.distanceToSqr(player) <= 100.0;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (player == null) {
            return;
        }
        mob.getLookControl().setLookAt(player, mob.getMaxHeadYRot() + 20, mob.getMaxHeadXRot());
        if (mob.distanceToSqr(player) < 6.25) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(player, speedModifier);
        }
    }
}
