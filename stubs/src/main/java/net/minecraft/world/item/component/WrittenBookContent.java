// Stand-in for Minecraft's WrittenBookContent.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;

/**
 * Fields only, without Minecraft's codecs.
 */
public record WrittenBookContent(Filterable<String> title, String author, int generation,
                                 List<? extends Filterable<? extends Component>> pages, boolean resolved) {
}
