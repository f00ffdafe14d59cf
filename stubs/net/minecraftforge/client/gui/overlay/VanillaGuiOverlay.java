// Stand-in for Forge's VanillaGuiOverlay: the game's own HUD overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the hotbar of Forge's many vanilla overlays.
 */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar");

    private final NamedGuiOverlay overlay;

    VanillaGuiOverlay(String path) {
        this.overlay = new NamedGuiOverlay(new ResourceLocation("minecraft", path));
    }

    public NamedGuiOverlay type() {
        return overlay;
    }

    public ResourceLocation id() {
        return overlay.id();
    }
}
