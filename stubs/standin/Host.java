// The stand-in host's part: what Forge and the game do around the mod. It loads the mod as a client
// with an integrated server, logs players in and out, and runs server ticks, client ticks, frames
// and console commands. The example and the tests both drive the mod through it.
package standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

public class Host {
    public static final ServerLevel serverLevel = new ServerLevel();
    public static final ClientLevel clientLevel = new ClientLevel();
    public static final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private static final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
    /** What the mod registered on RegisterKeyMappingsEvent. */
    public static final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
    /** Whether the last frame's hand was hidden. */
    public static boolean handHidden;
    /** The outline colour each player was last drawn with, by UUID. */
    public static final Map<UUID, Integer> outlineDrawn = new HashMap<>();

    private static final PlayerRenderer playerRenderer = new PlayerRenderer();
    private static boolean loaded;

    /**
     * Loads the mod once: as a client with Iron's Spellbooks, constructs each @Mod class that
     * mods.toml declares and registers the @Mod.EventBusSubscriber classes, as Forge does.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLEnvironment.dist = Dist.CLIENT;
        // The other mods count as loaded by fixed id; nothing checks that their jars are present.
        ModList.get().loadedIds.addAll(List.of("minecraft", "forge", "playeranimator", "irons_spellbooks"));
        // These two Iron's Spellbooks attributes are registered here with fixed defaults, not by
        // that mod.
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("irons_spellbooks", "max_mana"),
                new Attribute("attribute.irons_spellbooks.max_mana", 100.0D));
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("irons_spellbooks", "spell_power"),
                new Attribute("attribute.irons_spellbooks.spell_power", 1.0D));

        URL modsToml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        Set<String> declared = declaredModIds(modsToml);
        List<Class<?>> classes = scanClasses(modsToml);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) {
                continue;
            }
            if (!declared.contains(mod.value())) {
                throw new IllegalStateException("Mod " + mod.value() + " is not declared in mods.toml");
            }
            try {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + type.getName(), e);
            }
            ModList.get().loadedIds.add(mod.value());
        }
        // Unlike Forge, the annotation's dist and mod id are not checked, so every annotated class
        // is registered.
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS)
                        .register(type);
            }
        }
        // Only key mappings, client setup and command registration fire; Forge's other lifecycle
        // events, such as common setup, are never posted.
        context.getModEventBus().post(keyMappings);
        context.getModEventBus().post(new FMLClientSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    private static Set<String> declaredModIds(URL modsToml) {
        Set<String> ids = new HashSet<>();
        try (InputStream in = modsToml.openStream()) {
            String section = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) {
                    section = line;
                } else if (section.equals("[[mods]]") && line.matches("modId\\s*=\\s*\"[^\"]+\".*")) {
                    ids.add(line.substring(line.indexOf('"') + 1, line.indexOf('"', line.indexOf('"') + 1)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }

    /** Every compiled class beside mods.toml, loaded without running its static code. */
    private static List<Class<?>> scanClasses(URL modsToml) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Paths.get(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    public static ServerPlayer login(String name) {
        return login(name, new CompoundTag());
    }

    /** Logs in a player whose saved persistent data is given: its client first, then the server's. */
    public static ServerPlayer login(String name, CompoundTag savedData) {
        // Each login draws a random UUID, unlike the game, where it comes from the player's
        // profile.
        UUID uuid = UUID.randomUUID();
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer local = new LocalPlayer(clientLevel, uuid, name);
        clientLevel.m_7967_(local);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = local;

        ServerPlayer player = new ServerPlayer(serverLevel, uuid, name);
        player.getPersistentData().m_128391_(savedData);
        serverLevel.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        serverLevel.entities.remove(player);
        clientLevel.entities.removeIf(entity -> entity.m_20148_().equals(player.m_20148_()));
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(player.m_20148_())) {
            minecraft.f_91074_ = null;
            minecraft.f_91073_ = null;
            minecraft.f_91080_ = null;
        }
    }

    /** The server's player for a client's player. */
    public static ServerPlayer serverPlayer(Player client) {
        return client == null ? null : (ServerPlayer) serverLevel.m_46003_(client.m_20148_());
    }

    /** Runs a console command line; what it answers, or its error, goes to the output. */
    public static void runCommand(String line, int permissionLevel, Consumer<String> output) {
        try {
            commands.execute(line, new CommandSourceStack(serverLevel, permissionLevel, output));
        } catch (CommandSyntaxException e) {
            output.accept(e.getMessage());
        }
    }

    public static void serverTick() {
        // Only players tick, and the host moves no one; the copy lets handlers log a player out
        // mid-tick.
        for (Entity entity : List.copyOf(serverLevel.entities)) {
            if (entity instanceof ServerPlayer player) {
                player.f_19790_ = player.x;
                player.f_19791_ = player.y;
                player.f_19792_ = player.z;
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.f_19797_++;
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
    }

    public static void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws one frame: the world stages, the hand, each player, the hotbar overlay, the screen. */
    public static BufferedImage frame() {
        Minecraft minecraft = Minecraft.m_91087_();
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        // A flat fill; no terrain, entity models or vanilla hotbar are drawn, only what handlers
        // paint.
        graphics.m_280509_(0, 0, width, height, 0xFF78A7FF);
        minecraft.m_91291_().rendered.clear();

        PoseStack poseStack = new PoseStack();
        var camera = minecraft.f_91063_.m_109153_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, camera, 0.0F));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, camera, 0.0F));
        // Forge's post returns true when a handler cancelled the event, and that is kept as the
        // hand being hidden.
        handHidden = MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
        if (minecraft.f_91073_ != null) {
            for (Entity entity : List.copyOf(minecraft.f_91073_.entities)) {
                if (entity instanceof Player player) {
                    // As the game does, the outline colour (white: no team) is set before each
                    // player is drawn; the player is drawn between Pre and Post.
                    minecraft.m_91269_().m_110109_().m_109929_(255, 255, 255, 255);
                    MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, playerRenderer, 0.0F));
                    // The colour is read after Pre, so it shows what Pre handlers left, not
                    // anything Post changes.
                    outlineDrawn.put(player.m_20148_(), minecraft.m_91269_().m_110109_().color);
                    MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, playerRenderer, 0.0F));
                }
            }
        }
        // Of the GUI overlays, only the hotbar's Pre and Post are posted.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, VanillaGuiOverlay.HOTBAR.type()));
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, VanillaGuiOverlay.HOTBAR.type()));
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        }
        return image;
    }
}
