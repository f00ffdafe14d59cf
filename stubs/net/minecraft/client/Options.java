// Stand-in for Minecraft's Options: the six movement keys and the field of view.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * This stub always keeps the default bindings and field of view, while the game's Options loads
 * the player's saved values from options.txt.
 */
public class Options {
    public final KeyMapping f_92085_ = key("key.forward", 87);
    public final KeyMapping f_92086_ = key("key.left", 65);
    public final KeyMapping f_92087_ = key("key.back", 83);
    public final KeyMapping f_92088_ = key("key.right", 68);
    public final KeyMapping f_92089_ = key("key.jump", 32);
    public final KeyMapping f_92090_ = key("key.sneak", 340);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    private static KeyMapping key(String name, int keyCode) {
        return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, keyCode, "key.categories.movement");
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
