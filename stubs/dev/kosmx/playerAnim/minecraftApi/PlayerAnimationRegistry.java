// Stand-in for playerAnimator's PlayerAnimationRegistry: reads
// assets/<namespace>/player_animation/<path>.json from the classpath.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationRegistry {
    /** Answers null when no such animation file exists. */
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/player_animation/" + id.getPath() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            // Reads the file anew each call; playerAnimator returns animations loaded at resource
            // reload.
            return in == null ? null : new KeyframeAnimation(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
