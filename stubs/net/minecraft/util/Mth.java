// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    /** lerp */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** sin */
    public static float m_14031_(float value) {
        // This is the exact sine, while the game reads a lookup table.
        return (float) Math.sin(value);
    }
}
