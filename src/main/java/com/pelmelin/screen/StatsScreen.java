/*
 * Draws a two-page stat book for the local player and lets them type a new general power output
 * percentage. Each frame, the draw override sizes the book to the window, draws the left page of
 * stat rows with progress bars and the right page with the player model. It also registers a click
 * rectangle for each editable percent value in outputAreas. Mouse clicks pick an area and start
 * editing. Key and character events then fill or clear the outputInput buffer. Enter parses the
 * buffer, clamps it, stores it on the player's stats, refreshes the speed attribute and saves.
 */
package com.pelmelin.screen;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * The screen title passed to the superclass is a literal text component.
 */
public class StatsScreen extends Screen {
    private static final ResourceLocation BOOK_TEXTURE =
            ResourceLocation.m_214293_("shinstats", "textures/gui/stats_book.png");

    private static final ResourceLocation PLAYER_FRAME_TEXTURE =
            ResourceLocation.m_214293_("shinstats", "textures/gui/player_frame.png");

    private static final boolean DEBUG_BOXES = false;

    /**
     * Colours are ARGB ints: the top byte is alpha, so 0xFF values are opaque and BAR_BACK (0xBB)
     * lets the page texture show through.
     */
    private static final int TEXT = 0xFF170804;
    private static final int TITLE = 0xFF120501;
    private static final int LINE = 0xFF5A2E10;
    private static final int DEBUG_RED = 0xFFFF0000;
    private static final int BAR_BACK = 0xBB231105;
    private static final int BAR_BORDER = 0xFF3A1B08;

    /**
     * Output type ids double as keys into outputAreas; OUTPUT_NONE also marks that no value is
     * being edited.
     */
    private static final int OUTPUT_NONE = 0;
    private static final int OUTPUT_GENERAL = 1;

    /**
     * Typed percentages are clamped to this range before being turned into a 0..1 fraction.
     */
    private static final double MIN_OUTPUT_PERCENT = 0.5D;
    private static final double MAX_OUTPUT_PERCENT = 100.0D;

    /**
     * Rebuilt during every draw, so clicks are tested against the rectangles from the most recent
     * frame.
     */
    private final Map<Integer, ClickArea> outputAreas = new HashMap<>();

    private int activeOutput = OUTPUT_NONE;
    /**
     * Raw typed text for the value being edited; kept to at most five characters by the character
     * handler.
     */
    private String outputInput = "";

    public StatsScreen() {
        super(Component.m_237113_("SHIN Stats"));
    }

    /**
     * Returns early without clearing outputAreas when there is no local player. Book size starts
     * at 112% of the window width, capped at 1250, with a 0.625 height ratio. Example: a 960x540
     * window gives width 1075 and height 671. That exceeds 97% of 540 (523.8), so height becomes
     * 523 and width 523/0.625 = 836, and bookX = (960-836)/2 = 62.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        if (Minecraft.m_91087_().f_91074_ == null)
            return;

        // Cleared before the pages are drawn, because drawEditablePercent re-adds an area for
        // every value it draws this frame.
        outputAreas.clear();

        PlayerStats stats = PlayerStatsProvider.getClientStats(Minecraft.m_91087_().f_91074_.m_20148_());
        String playerName = Minecraft.m_91087_().f_91074_.m_7755_().getString();

        int bookWidth = Math.min((int) (this.f_96543_ * 1.12), 1250);
        int bookHeight = (int) (bookWidth * 0.625);

        if (bookHeight > this.f_96544_ * 0.97) {
            bookHeight = (int) (this.f_96544_ * 0.97);
            bookWidth = (int) (bookHeight / 0.625);
        }

        int bookX = (this.f_96543_ - bookWidth) / 2;
        int bookY = (this.f_96544_ - bookHeight) / 2;

        // The whole texture is stretched to the computed book size, so the page rectangles below
        // are fractions of bookWidth and bookHeight rather than fixed pixels.
        graphics.m_280163_(BOOK_TEXTURE, bookX, bookY, 0f, 0f, bookWidth, bookHeight, bookWidth, bookHeight);

        int leftPageX = bookX + (int) (bookWidth * 0.075);
        int leftPageY = bookY + (int) (bookHeight * 0.075);
        int leftPageW = (int) (bookWidth * 0.40);
        int leftPageH = (int) (bookHeight * 0.84);

        int rightPageX = bookX + (int) (bookWidth * 0.57);
        int rightPageY = bookY + (int) (bookHeight * 0.075);
        int rightPageW = (int) (bookWidth * 0.35);
        int rightPageH = (int) (bookHeight * 0.84);

        float textScale = calculateTextScale(bookWidth);
        float titleScale = textScale + 0.16f;

        // Each page is drawn between a clip setup and its matching reset, so long names or wide
        // bars cannot spill past the page rectangle.
        graphics.m_280588_(leftPageX, leftPageY, leftPageX + leftPageW, leftPageY + leftPageH);
        drawLeftPage(graphics, stats, playerName, leftPageX, leftPageY, leftPageW, leftPageH, textScale, titleScale);
        graphics.m_280618_();

        graphics.m_280588_(rightPageX, rightPageY, rightPageX + rightPageW, rightPageY + rightPageH);
        drawRightPage(graphics, stats, rightPageX, rightPageY, rightPageW, rightPageH, textScale, mouseX, mouseY);
        graphics.m_280618_();

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Lays out a title, the player info lines and seven stat rows top to bottom. The y cursor
     * advances by gap after each row, with an extra separator before the last two rows.
     */
    private void drawLeftPage(GuiGraphics graphics, PlayerStats stats, String playerName,
                              int pageX, int pageY, int pageW, int pageH, float textScale, float titleScale) {
        int centerX = pageX + pageW / 2;
        int titleY = pageY + (int) (pageH * 0.035);

        drawCenteredText(graphics, "Stats", centerX, titleY, TITLE, titleScale);
        drawSmallDecoration(graphics, centerX, titleY + 18);

        int contentX = pageX + (int) (pageW * 0.075);
        int iconX = contentX;
        int textX = contentX + 28;

        int infoY = titleY + 38;
        drawText(graphics, "Jugador: " + playerName, textX, infoY, TEXT, textScale);
        drawText(graphics, "Nivel: " + stats.getLevel(), textX + (int) (pageW * 0.37), infoY, TEXT, textScale);
        drawText(graphics, "Raza: " + getRaceDisplayName(stats), textX, infoY + 16, TEXT, textScale);

        int outputWidth = 42;
        // Bar width fills what is left of the page after the text indent, the 42px output column
        // and a 22px margin, never below 90. Example: pageW 334 gives textX - pageX = 53 and
        // barWidth = 334 - 53 - 42 - 22 = 217.
        int barWidth = pageW - (textX - pageX) - outputWidth - 22;
        if (barWidth < 90)
            barWidth = 90;

        int outputX = textX + barWidth + 14;
        int y = infoY + 48;
        // Row spacing grows with page height but never drops below 24px; a 439px page gives 31.
        int gap = Math.max(24, (int) (pageH * 0.072));

        drawStatRow(graphics, iconX, textX, outputX, y, "F", "Fuerza", stats.getStrengthLevel(),
                stats.getStrengthProgress(), stats.getStrengthRequirement(), stats.getGeneralPowerOutputPercent(), barWidth, 0xFF9E2F21, 0xFFC23A2A, textScale, OUTPUT_NONE);

        y += gap;
        drawStatRow(graphics, iconX, textX, outputX, y, "V", "Velocidad", stats.getAgilityLevel(),
                stats.getAgilityProgress(), stats.getAgilityRequirement(), stats.getGeneralPowerOutputPercent(), barWidth, 0xFFC08A22, 0xFFE0B23A, textScale, OUTPUT_NONE);

        y += gap;
        drawStatRow(graphics, iconX, textX, outputX, y, "M", "Poder Magico", stats.getMagicPower(),
                stats.getMagicPowerProgress(), stats.getMagicPowerRequirement(), stats.getGeneralPowerOutputPercent(), barWidth, 0xFF7B3FA3, 0xFFB45DDB, textScale, OUTPUT_NONE);

        y += gap;
        // An outputPercent of -1 marks rows that have no output value, so drawStatRow skips the
        // percent for them.
        drawStatRow(graphics, iconX, textX, outputX, y, "A", "Mana", stats.getMana(),
                stats.getManaProgress(), stats.getManaRequirement(), -1, barWidth, 0xFF2F6FA8, 0xFF4FA6E8, textScale, OUTPUT_NONE);

        y += gap;
        drawStatRow(graphics, iconX, textX, outputX, y, "\u2665", "Vitalidad", stats.getVitalityLevel(),
                stats.getVitalityProgress(), stats.getVitalityRequirement(), -1, barWidth, 0xFF3F8F45, 0xFF61C965, textScale, OUTPUT_NONE);

        y += gap + 2;
        drawDecorativeSeparator(graphics, contentX, y, pageW - (int) (pageW * 0.16));
        y += 16;

        drawStatRow(graphics, iconX, textX, outputX, y, "S", "Sentidos", stats.getSenses(),
                stats.getSensesProgress(), stats.getSensesRequirement(), -1, barWidth, 0xFF6A3FA3, 0xFF9A5BDA, textScale, OUTPUT_NONE);

        y += gap;
        drawStatRow(graphics, iconX, textX, outputX, y, "C", "Control", stats.getControl(),
                stats.getControlProgress(), stats.getControlRequirement(), -1, barWidth, 0xFF8A5A18, 0xFFC68A2E, textScale, OUTPUT_NONE);
    }

    /**
     * Draws the player model inside a frame near the top of the page and the editable general
     * output percent near the bottom.
     */
    private void drawRightPage(GuiGraphics graphics, PlayerStats stats, int pageX, int pageY, int pageW, int pageH,
                               float textScale, int mouseX, int mouseY) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null)
            return;

        // Frame size is capped at 180x260 and otherwise takes 78% of the page width and 58% of its
        // height.
        int frameWidth = Math.min(180, (int) (pageW * 0.78));
        int frameHeight = Math.min(260, (int) (pageH * 0.58));
        int frameX = pageX + (pageW - frameWidth) / 2;
        int frameY = pageY + 8;

        graphics.m_280163_(PLAYER_FRAME_TEXTURE, frameX, frameY, 0f, 0f, frameWidth, frameHeight, frameWidth, frameHeight);

        int playerCenterX = frameX + frameWidth / 2;
        int playerBottomY = frameY + frameHeight - 22;
        // Model scale is a quarter of the frame width, kept within 30..48; a 180px frame gives 45.
        int playerScale = Math.max(30, Math.min(48, frameWidth / 4));

        // The last two offsets are the frame centre minus the mouse position, measured from a
        // point 40px above the model's feet, so the model's facing follows the cursor.
        InventoryScreen.m_274545_(graphics, playerCenterX, playerBottomY, playerScale, playerCenterX - mouseX, playerBottomY - 40 - mouseY, player);

        int outputTitleY = pageY + pageH - 62;
        int outputValueY = outputTitleY + 20;
        int centerX = pageX + pageW / 2;

        drawCenteredText(graphics, "Power Output", centerX, outputTitleY, TITLE, textScale + 0.05f);

        // Registers the OUTPUT_GENERAL click area, which is the one the key handlers edit and
        // applyOutputValue stores.
        drawEditablePercent(graphics, OUTPUT_GENERAL, centerX - 26, outputValueY - 2, stats.getGeneralPowerOutputPercent(), 0xFF1E6C2A, textScale + 0.02f, true);
    }

    /**
     * Draws a medallion, a "name: level" label and a progress bar. An editable percent is added
     * only when outputPercent is non-negative and outputType is not OUTPUT_NONE.
     */
    private void drawStatRow(GuiGraphics graphics, int iconX, int textX, int outputX, int y,
                             String iconText, String name, int level, double progress, double requirement,
                             int outputPercent, int barWidth, int barColor, int iconColor, float textScale, int outputType) {
        drawIconMedallion(graphics, iconX, y + 4, iconText, iconColor);

        drawText(graphics, name + ": " + level, textX, y, TEXT, textScale);

        int barX = textX;
        int barY = y + 13;
        int barHeight = 7;

        drawProgressBar(graphics, barX, barY, barWidth, barHeight, progress, requirement, barColor);

        if (outputPercent >= 0 && outputType != OUTPUT_NONE)
            drawEditablePercent(graphics, outputType, outputX, barY - 4, outputPercent, TEXT, textScale, false);
    }

    /**
     * The fill ratio is progress/requirement clamped to 0..1, and a non-positive requirement gives
     * an empty bar. Example: width 100, progress 30, requirement 120 gives 0.25 and a 25px fill.
     */
    private void drawProgressBar(GuiGraphics graphics, int x, int y, int width, int height,
                                 double progress, double requirement, int color) {
        graphics.m_280509_(x, y, x + width, y + height, BAR_BACK);

        double percent = requirement <= 0 ? 0 : progress / requirement;
        percent = Math.max(0, Math.min(1, percent));

        int fillWidth = (int) (width * percent);
        graphics.m_280509_(x, y, x + fillWidth, y + height, color);

        // The highlight strip is inset by 1px on each side, so it needs more than 2px of fill to
        // have positive width.
        if (fillWidth > 2)
            graphics.m_280509_(x + 1, y + 1, x + fillWidth - 1, y + 2, 0x55FFFFFF);

        // The four border edges are drawn last so they sit on top of the fill.
        graphics.m_280509_(x, y, x + width, y + 1, BAR_BORDER);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, BAR_BORDER);
        graphics.m_280509_(x, y, x + 1, y + height, BAR_BORDER);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, BAR_BORDER);
    }

    /**
     * Records the hit rectangle (52x14 centred, 40x14 otherwise) before drawing. While this output
     * is active it shows the typed buffer in gold with an underline instead of the stored value.
     */
    private void drawEditablePercent(GuiGraphics graphics, int outputType, int x, int y,
                                     int percent, int color, float scale, boolean centeredStyle) {
        int w = centeredStyle ? 52 : 40;
        int h = 14;

        outputAreas.put(outputType, new ClickArea(x, y, w, h));

        boolean active = activeOutput == outputType;
        String value = active ? outputInput : percent + "%";
        int drawColor = active ? 0xFFFFD27A : color;

        if (centeredStyle) {
            drawCenteredText(graphics, value, x + w / 2, y + 2, drawColor, scale);
            if (active)
                graphics.m_280509_(x + 4, y + 13, x + w - 4, y + 14, 0xFFFFD27A);
        } else {
            drawText(graphics, value, x, y, drawColor, scale);
            if (active) {
                int lineWidth = Math.max(20, (int) (30 * scale));
                graphics.m_280509_(x, y + 13, x + lineWidth, y + 14, 0xFFFFD27A);
            }
        }
    }

    /**
     * Builds an 18px badge from stacked rectangles: a translucent drop shadow offset by 1px, a
     * dark border, a gold ring and an inner square in the stat colour. The letter is then centred
     * by its measured font width, with its own shadow.
     */
    private void drawIconMedallion(GuiGraphics graphics, int x, int y, String letter, int color) {
        int size = 18;

        graphics.m_280509_(x + 1, y + 1, x + size + 1, y + size + 1, 0x77000000);
        graphics.m_280509_(x, y, x + size, y + size, 0xFF3A1B08);
        graphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, 0xFFB8862D);
        graphics.m_280509_(x + 3, y + 3, x + size - 3, y + size - 3, color);

        int textWidth = this.f_96547_.m_92895_(letter);
        int letterX = x + size / 2 - textWidth / 2;
        int letterY = y + 5;

        graphics.m_280056_(this.f_96547_, letter, letterX + 1, letterY + 1, 0xAA000000, false);
        graphics.m_280056_(this.f_96547_, letter, letterX, letterY, 0xFFFFE6B0, false);

    }

    /**
     * The two rule segments stop 12px short of the centre on each side. The centre gem and two
     * side studs fill the gap.
     */
    private void drawDecorativeSeparator(GuiGraphics graphics, int x, int y, int width) {
        int center = x + width / 2;

        graphics.m_280509_(x, y, center - 12, y + 1, LINE);
        graphics.m_280509_(center + 12, y, x + width, y + 1, LINE);

        graphics.m_280509_(center - 4, y - 3, center + 5, y + 6, 0xAA3A1B08);
        graphics.m_280509_(center - 2, y - 1, center + 3, y + 4, 0xFF8A5A18);

        graphics.m_280509_(center - 18, y - 1, center - 14, y + 3, 0xFF8A5A18);
        graphics.m_280509_(center + 14, y - 1, center + 18, y + 3, 0xFF8A5A18);
    }

    /**
     * A fixed 130px rule centred on centerX, with a small gold gem in the 24px gap at its middle.
     */
    private void drawSmallDecoration(GuiGraphics graphics, int centerX, int y) {
        int width = 130;

        graphics.m_280509_(centerX - width / 2, y, centerX - 12, y + 1, LINE);
        graphics.m_280509_(centerX + 12, y, centerX + width / 2, y + 1, LINE);

        graphics.m_280509_(centerX - 3, y - 2, centerX + 4, y + 5, 0xFF8A5A18);
        graphics.m_280509_(centerX - 1, y, centerX + 2, y + 3, 0xFFFFD27A);
    }

    /**
     * Outlines a rectangle with a 1px red border drawn as four thin fills.
     */
    private void drawDebugBox(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.m_280509_(x, y, x + w, y + 1, DEBUG_RED);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, DEBUG_RED);
        graphics.m_280509_(x, y, x + 1, y + h, DEBUG_RED);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, DEBUG_RED);
    }

    /**
     * Scales text linearly with book width, reaching 0.78 at the 1250px cap and never going below
     * 0.58. Example: bookWidth 836 gives 0.52, which is raised to 0.58.
     */
    private float calculateTextScale(int bookWidth) {
        float scale = (bookWidth / 1250f) * 0.78f;

        if (scale < 0.58f)
            return 0.58f;
        if (scale > 0.78f)
            return 0.78f;

        return scale;
    }

    /**
     * The pose is pushed, scaled and popped around the draws, so the scale affects only this text.
     * Coordinates are divided by the scale so the text still lands at screen position (x, y); for
     * example x=100 at scale 0.5 becomes 200, which the scale maps back to 100.
     */
    private void drawText(GuiGraphics graphics, String text, int x, int y, int color, float scale) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1f);

        int scaledX = (int) (x / scale);
        int scaledY = (int) (y / scale);

        // A faint light copy offset by one scaled unit is drawn first as a shadow under the main
        // text.
        graphics.m_280056_(this.f_96547_, text, scaledX + 1, scaledY + 1, 0x55F2D49B, false);
        graphics.m_280056_(this.f_96547_, text, scaledX, scaledY, color, false);

        graphics.m_280168_().m_85849_();
    }

    private void drawCenteredText(GuiGraphics graphics, String text, int x, int y, int color, float scale) {
        // The font width is multiplied by scale because drawText applies the scale after
        // positioning, so the half-width must be in screen pixels.
        int textWidth = (int) (this.f_96547_.m_92895_(text) * scale);
        drawText(graphics, text, x - textWidth / 2, y, color, scale);
    }

    /**
     * Only the left button is handled. A hit on a registered area starts editing it, fills the
     * buffer with the current value and consumes the click. A miss ends any edit, discarding typed
     * text, and passes the click to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            for (Map.Entry<Integer, ClickArea> entry : outputAreas.entrySet()) {
                if (entry.getValue().contains(mouseX, mouseY)) {
                    activeOutput = entry.getKey();
                    outputInput = getCurrentOutputText(activeOutput);
                    return true;
                }
            }

            activeOutput = OUTPUT_NONE;
            outputInput = "";
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * While editing, every character is consumed, even ones that are not appended, so typing
     * cannot reach the superclass handler.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (activeOutput == OUTPUT_NONE)
            return super.m_5534_(codePoint, modifiers);

        if (Character.isDigit(codePoint)) {
            if (outputInput.length() < 5)
                outputInput += codePoint;

            return true;
        }

        // Accept a single decimal separator, stored as '.'
        if ((codePoint == '.' || codePoint == ',')
                && !outputInput.contains(".")
                && !outputInput.contains(",")) {
            if (outputInput.length() < 5)
                outputInput += ".";

            return true;
        }

        return true;
    }

    /**
     * These keys are handled only while a value is being edited; otherwise every key goes to the
     * superclass.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.activeOutput != OUTPUT_NONE) {
            // Enter / keypad enter
            if (keyCode == 257 || keyCode == 335) {
                this.applyOutputValue();
                return true;
            }

            // Escape
            if (keyCode == 256) {
                this.activeOutput = OUTPUT_NONE;
                this.outputInput = "";
                return true;
            }

            // Backspace
            if (keyCode == 259) {
                if (!this.outputInput.isEmpty()) {
                    this.outputInput = this.outputInput.substring(0, this.outputInput.length() - 1);
                }

                return true;
            }
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Overrides the inherited flag with a constant false.
     */
    public boolean m_7043_() {
        return false;
    }

    /**
     * Falls back to "100" when there is no local player. The stored percent is read as an int, so
     * the buffer starts as whole digits such as "75".
     */
    private String getCurrentOutputText(int outputType) {
        if (Minecraft.m_91087_().f_91074_ == null)
            return "100";

        PlayerStats stats = PlayerStatsProvider.get(Minecraft.m_91087_().f_91074_);

        return String.valueOf(stats.getGeneralPowerOutputPercent());
    }

    /**
     * Ends the edit on every path where a player is present. Unparseable input, including an empty
     * buffer or a lone ".", just cancels. Otherwise the value is clamped to 0.5..100 and divided
     * by 100 before storing, so "150" becomes 1.0 and "0" becomes 0.005.
     */
    private void applyOutputValue() {
        if (Minecraft.m_91087_().f_91074_ == null)
            return;

        double percent;

        try {
            percent = Double.parseDouble(this.outputInput.replace(",", "."));
        } catch (NumberFormatException ignored) {
            this.activeOutput = OUTPUT_NONE;
            this.outputInput = "";
            return;
        }

        percent = Math.max(MIN_OUTPUT_PERCENT, Math.min(MAX_OUTPUT_PERCENT, percent));

        double decimalValue = percent / 100.0D;

        Player player = Minecraft.m_91087_().f_91074_;
        PlayerStats stats = PlayerStatsProvider.get(player);

        // The speed attribute is refreshed after the new output is stored, and the stats are saved
        // last, so the saved state includes the new value.
        stats.setGeneralPowerOutput(decimalValue);

        applyAgilitySpeed(player, stats);

        PlayerStatsProvider.save(player);

        this.activeOutput = OUTPUT_NONE;
        this.outputInput = "";
    }

    /**
     * The attribute's base value is replaced with 0.1 plus the stats bonus rather than added to,
     * so applying it repeatedly does not stack. Nothing changes if the player has no such
     * attribute.
     */
    private void applyAgilitySpeed(Player player, PlayerStats stats) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);

        if (speedAttribute == null)
            return;

        double newSpeed = 0.1D + stats.getEffectiveAgilitySpeedBonus();

        speedAttribute.m_22100_(newSpeed);
    }

    /**
     * A null race shows "Desconocida". The switch expression has no default, so it must list every
     * race constant; adding a race means adding a case here or the code will not compile.
     */
    private String getRaceDisplayName(PlayerStats stats) {
        if (stats.getRace() == null)
            return "Desconocida";

        return switch (stats.getRace()) {
            case HUMAN -> "Humano";
            case ELF -> "Elfo";
            case MONSTER -> "Monstruo";
            case VAMPIRE -> "Vampiro";
            case DWARF -> "Enano";
            case SEMI_HUMAN -> "Semi-Humano";
            case DEMON -> "Demonio";
            case GIANT -> "Gigante";
            case REAPER -> "Reaper";
            case DRAGON -> "Dragon";
            case PHOENIX -> "Fenix";
            case ANCIENT_DEMON -> "Demonio Ancestral";
            case ELEMENTAL -> "Elemental";
            case ADEPTUS -> "Adeptus";
            case DEITY -> "Deidad";
            case SHADOW -> "Sombra";
            case PURE_DRAGON -> "Dragon Puro";
            case ANCIENT_GOD -> "Dios Antiguo";
            case GOD_OF_DEATH -> "Dios de la Muerte";
            case CHOSEN -> "Elegido";
        };
    }

    /**
     * Axis-aligned hit rectangle for an editable value, stored in screen coordinates.
     */
    private static class ClickArea {
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        private ClickArea(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /**
         * Both edges are inclusive, so a 40px-wide area accepts 41 distinct x positions.
         */
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height;
        }
    }
}
