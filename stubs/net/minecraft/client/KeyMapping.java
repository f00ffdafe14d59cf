// Stand-in for Minecraft's KeyMapping: the host clicks it, or holds and releases it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    /** Set by the host: clicks not yet consumed, and whether the key is held. */
    public int clickCount;
    public boolean down;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }
}
