// Stand-in for Brigadier's StringReader: a cursor over the command input used by argument parsers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader implements ImmutableStringReader {
    private static final SimpleCommandExceptionType EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
    private static final SimpleCommandExceptionType EXPECTED_DOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected double"));
    private static final DynamicCommandExceptionType INVALID_INT = new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid integer '" + v + "'"));
    private static final DynamicCommandExceptionType INVALID_DOUBLE = new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid double '" + v + "'"));
    private static final SimpleCommandExceptionType EXPECTED_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Expected quote to start a string"));
    private static final SimpleCommandExceptionType UNCLOSED_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedNumber(char c) {
        return c >= '0' && c <= '9' || c == '.' || c == '-';
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumberText() {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw text.isEmpty() ? EXPECTED_INT.createWithContext(this) : INVALID_INT.createWithContext(this, text);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw text.isEmpty() ? EXPECTED_DOUBLE.createWithContext(this) : INVALID_DOUBLE.createWithContext(this, text);
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        char quote = peek();
        if (quote != '"' && quote != '\'') {
            throw EXPECTED_QUOTE.createWithContext(this);
        }
        skip();
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            // Any character after a backslash is kept here. Brigadier's StringReader accepts only
            // the quote character or a backslash after the escape, and throws an invalid-escape
            // error otherwise.
            if (escaped) {
                out.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw UNCLOSED_QUOTE.createWithContext(this);
    }

    public String readString() throws CommandSyntaxException {
        if (canRead() && (peek() == '"' || peek() == '\'')) {
            return readQuotedString();
        }
        return readUnquotedString();
    }
}
