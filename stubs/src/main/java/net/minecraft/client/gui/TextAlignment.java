// Stand-in for Minecraft's TextAlignment: horizontal text anchoring.
package net.minecraft.client.gui;

public enum TextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
