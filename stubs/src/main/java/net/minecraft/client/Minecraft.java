// Stand-in for Minecraft 1.20.1's Minecraft client: options, font, the open screen, the player it is
// connected as, the language, and the keyboard, mouse and wheel input a user gives.
package net.minecraft.client;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public ServerPlayer player;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // The screen is sized at a fixed width and height rather than the window's scaled size,
        // and no ScreenEvent.Opening is posted first as Forge does.
        if (screen != null) screen.init(this, 427, 240);
    }

    /** Connects this client to the server as the given player. */
    public void login(ServerPlayer serverPlayer) {
        player = serverPlayer;
        // The event carries no player, game mode or connection, unlike Forge's LoggingIn.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public void keyPress(int keyCode, int scanCode) {
        if (f_91080_ != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(f_91080_, keyCode, scanCode))) f_91080_.keyPressed(keyCode, scanCode, 0);
        } else {
            f_91066_.keyMappings.stream().filter(k -> k.getKey().getValue() == keyCode).forEach(KeyMapping::click);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    public void charTyped(char c) {
        if (f_91080_ != null) f_91080_.charTyped(c, 0);
    }

    public void click(double mouseX, double mouseY, int button) {
        if (f_91080_ != null) f_91080_.m_6375_(mouseX, mouseY, button);
    }

    public void scroll(double mouseX, double mouseY, double delta) {
        if (f_91080_ != null) f_91080_.mouseScrolled(mouseX, mouseY, delta);
    }

    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91080_ != null) f_91080_.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** Reads a mod's en_us language file from the class path. */
    public static void loadLanguage(String modId) throws java.io.IOException {
        var in = ClassLoader.getSystemResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    public static String translate(String key) {
        String text = LANGUAGE.get(key);
        // A missing key throws here, whereas Minecraft's language lookup returns the key itself.
        if (text == null) throw new IllegalStateException("Missing translation " + key);
        return text;
    }
}
