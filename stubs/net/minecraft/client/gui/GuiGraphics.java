// Stand-in for Minecraft's GuiGraphics: paints into an image of the window's size.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    private Vector3f transform(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f from = transform(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f to = transform(Math.max(x1, x2), Math.max(y1, y2));
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.round(from.x), Math.round(from.y), Math.round(to.x - from.x), Math.round(to.y - from.y));
    }

    /** drawString: one block a character, with a darker copy one pixel down and right as shadow. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            drawGlyphs(text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        }
        drawGlyphs(text, x, y, color);
        return x + font.m_92895_(text);
    }

    private void drawGlyphs(String text, int x, int y, int color) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                m_280509_(x + i * Font.CHAR_WIDTH, y, x + i * Font.CHAR_WIDTH + 5, y + 7, color);
            }
        }
    }

    /** blit: the texture PNG from the classpath, scaled to the area; a missing one throws. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        float scaleX = (float) image.getWidth() / textureWidth;
        float scaleY = (float) image.getHeight() / textureHeight;
        Vector3f from = transform(x, y);
        Vector3f to = transform(x + width, y + height);
        graphics.drawImage(image, Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y),
                Math.round(u * scaleX), Math.round(v * scaleY), Math.round((u + width) * scaleX),
                Math.round((v + height) * scaleY), null);
    }

    private static BufferedImage load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            // The game does not throw for a missing texture and draws its missing-texture pattern
            // instead.
            if (in == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        // This replaces any earlier clip instead of nesting within it, while the game's
        // GuiGraphics keeps a stack of scissor areas and cuts each new one to the area outside it.
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    /** disableScissor */
    public void m_280618_() {
        // This removes all clipping, while the game's disableScissor pops only the innermost area
        // and restores the one outside it.
        graphics.setClip(null);
    }
}
