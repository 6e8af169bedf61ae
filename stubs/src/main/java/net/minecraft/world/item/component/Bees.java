// Stand-in for Minecraft's Bees component: the occupants stored in a hive item.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;

public record Bees(List<BeehiveBlockEntity.Occupant> bees) {
}
