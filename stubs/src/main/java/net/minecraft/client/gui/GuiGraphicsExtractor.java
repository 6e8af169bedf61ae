// Stand-in for Minecraft's GuiGraphicsExtractor: the GUI size and the text drawn into it this frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final List<Component> texts = new ArrayList<>();
    private final ActiveTextCollector textRenderer = new ActiveTextCollector() {
        private final Parameters defaults = new Parameters();

        @Override
        public Parameters defaultParameters() {
            return defaults;
        }

        @Override
        public void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text) {
            // Keeps only the text, ignoring alignment, position and parameters, while Minecraft's
            // collector draws it.
            texts.add(text);
        }
    };

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public ActiveTextCollector textRenderer() {
        return textRenderer;
    }
}
