// Stand-in for Minecraft's GoalSelector: goals by priority, started, ticked and stopped with flag locks.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        int index = 0;
        while (index < goals.size() && goals.get(index).priority <= priority) {
            index++;
        }
        goals.add(index, new Entry(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (Entry entry : new ArrayList<>(goals)) {
            if (filter.test(entry.goal)) {
                entry.stop();
                goals.remove(entry);
            }
        }
    }

    public void tick() {
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.stop();
            }
        }
        for (Entry entry : new ArrayList<>(goals)) {
            // Starts any usable goal whose flags are free or held by a lower-priority
            // interruptable goal; unlike Minecraft, no flags can be disabled here.
            if (entry.running || !canTakeLocks(entry) || !entry.goal.canUse()) {
                continue;
            }
            for (Goal.Flag flag : entry.goal.getFlags()) {
                Entry holder = locks.get(flag);
                if (holder != null && holder != entry) {
                    holder.stop();
                }
                locks.put(flag, entry);
            }
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private boolean canTakeLocks(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = locks.get(flag);
            if (holder != null && holder.running
                    && (holder.priority <= entry.priority || !holder.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    private final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private void stop() {
            if (running) {
                running = false;
                goal.stop();
                locks.values().removeIf(e -> e == this);
            }
        }
    }
}
