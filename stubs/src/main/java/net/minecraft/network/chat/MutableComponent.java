// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent copyOf(Component c) {
        MutableComponent copy = plainCopyOf(c);
        copy.siblings.addAll(c.getSiblings());
        copy.style = c.getStyle();
        return copy;
    }

    static MutableComponent plainCopyOf(Component c) {
        if (c instanceof MutableComponent m) {
            return new MutableComponent(m.text, m.key, m.args);
        }
        return new MutableComponent(c.getContentString(), null, new Object[0]);
    }

    @Override
    public String getContentString() {
        if (key == null) {
            return text;
        }
        if (args.length == 0) {
            return key;
        }
        // A translatable component with arguments reads as its key followed by the arguments in
        // brackets, e.g. key "a.b" with args 1 and 2 gives "a.b[1, 2]", where Minecraft fills in
        // the translated text instead.
        StringBuilder sb = new StringBuilder(key).append('[');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(']').toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = style.applyFormat(format);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(text, m.text) && java.util.Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
