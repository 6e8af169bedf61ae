// Stand-in for Minecraft's Style: colour and format flags of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only the colour and five format flags, while Minecraft's Style also carries click and
 * hover events, insertion text and font, which this stub can neither hold nor compare.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public TextColor getColor() {
        return color;
    }

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
    }

    public Style withBold(Boolean value) {
        return new Style(color, value, italic, underlined, strikethrough, obfuscated);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated);
    }

    public Style withUnderlined(Boolean value) {
        return new Style(color, bold, italic, value, strikethrough, obfuscated);
    }

    public Style withStrikethrough(Boolean value) {
        return new Style(color, bold, italic, underlined, value, obfuscated);
    }

    public Style withObfuscated(Boolean value) {
        return new Style(color, bold, italic, underlined, strikethrough, value);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            case RESET -> EMPTY;
            default -> withColor(format);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(color, s.color) && java.util.Objects.equals(bold, s.bold)
                && java.util.Objects.equals(italic, s.italic) && java.util.Objects.equals(underlined, s.underlined)
                && java.util.Objects.equals(strikethrough, s.strikethrough) && java.util.Objects.equals(obfuscated, s.obfuscated);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }
}
