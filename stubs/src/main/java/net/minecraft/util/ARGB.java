// Stand-in for Minecraft's ARGB: packed 0xAARRGGBB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int alpha(int color) {
        return color >>> 24;
    }

    public static int red(int color) {
        return color >> 16 & 0xFF;
    }

    public static int green(int color) {
        return color >> 8 & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    public static int scaleRGB(int color, float scale) {
        return scaleRGB(color, scale, scale, scale);
    }

    public static int scaleRGB(int color, float r, float g, float b) {
        return color(alpha(color), clamp((int) (red(color) * r)), clamp((int) (green(color) * g)), clamp((int) (blue(color) * b)));
    }

    public static int srgbLerp(float t, int from, int to) {
        return color(lerp(t, alpha(from), alpha(to)), lerp(t, red(from), red(to)), lerp(t, green(from), green(to)), lerp(t, blue(from), blue(to)));
    }

    private static int lerp(float t, int a, int b) {
        return clamp(Math.round(a + t * (b - a)));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
