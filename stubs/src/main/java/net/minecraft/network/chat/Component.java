// Stand-in for Minecraft's Component: literal or translatable text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    String getContentString();

    default String getString() {
        StringBuilder sb = new StringBuilder(getContentString());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    default MutableComponent copy() {
        return MutableComponent.copyOf(this);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
