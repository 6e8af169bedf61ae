// Stand-in for Jade's tooltip implementation: keeps lines tagged with the uid of the provider that added them.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import snownee.jade.api.ITooltip;

public class Tooltip implements ITooltip {
    public record Line(Identifier tag, Component component) {
    }

    private final List<Line> lines = new ArrayList<>();
    private Identifier currentTag;

    public void setCurrentTag(Identifier tag) {
        this.currentTag = tag;
    }

    @Override
    public void add(Component component) {
        lines.add(new Line(currentTag, component));
    }

    @Override
    public void remove(Identifier tag) {
        lines.removeIf(line -> tag.equals(line.tag()));
    }

    public List<String> getStrings() {
        return lines.stream().map(line -> line.component().getString()).toList();
    }
}
