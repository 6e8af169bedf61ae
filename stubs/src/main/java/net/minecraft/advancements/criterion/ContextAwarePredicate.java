// Stand-in for Minecraft's ContextAwarePredicate: conditions checked against a loot context.
package net.minecraft.advancements.criterion;

public class ContextAwarePredicate {
}
