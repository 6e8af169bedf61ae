// Stand-in for Minecraft's Hud: the in-game overlay and its heart types.
package net.minecraft.client.gui;

public class Hud {
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public enum HeartType {
        NORMAL,
        POISIONED
    }
}
