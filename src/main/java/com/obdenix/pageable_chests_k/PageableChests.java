/*
 * Sets up the mod when it loads. It makes sure the config folder exists, loads the shared config,
 * and rewrites that config when its stored version differs from CONFIGS_VERSION. It then registers
 * event handlers, the config screen factory and the network messages, and sets the logger flags
 * from the loaded config. Per-player configs live in a concurrent map keyed per player, and
 * getPlayerConfig falls back to the shared config when it has no entry to use.
 */
package com.obdenix.pageable_chests_k;

import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.kozhin_lib_k.class_library_k.Logger_k;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.pageable_chests_k.client.gui.InfiniteChestsConfigScreen;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;
import com.obdenix.pageable_chests_k.network.Networking;

import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(PageableChests.MOD_ID)
public class PageableChests {
    /**
     * Also used as the namespace for resource locations and Jade uids elsewhere.
     */
    public static final String MOD_ID = "pageable_chests_k";
    public static final Logger_k LOGGER = new Logger_k();
    public static final byte CONFIGS_VERSION = 2;
    /**
     * Concurrent map, so handlers on different threads can read and write it without extra
     * locking.
     */
    public static final Map<UUID, InfiniteChestsConfig> SERVER_PLAYER_CONFIGS = new ConcurrentHashMap<>();

    /**
     * Returns the shared config when the player is null or the f_46443_ flag of the player's level
     * is set; otherwise it looks up the map by the player's m_20148_ value and falls back to the
     * shared config if there is no entry.
     */
    public static InfiniteChestsConfig getPlayerConfig(Player player) {
        if (player == null || player.m_9236_().f_46443_) {
            return INFINITE_CHESTS_CONFIG;
        }
        return SERVER_PLAYER_CONFIGS.getOrDefault(player.m_20148_(), INFINITE_CHESTS_CONFIG);
    }

    /**
     * Starts with defaults and is replaced by the loaded config in the constructor, so readers
     * before construction see default values.
     */
    public static InfiniteChestsConfig INFINITE_CHESTS_CONFIG = new InfiniteChestsConfig();

    public PageableChests(FMLJavaModLoadingContext context) {
        if (!Files.exists(CacheManager_k.CONFIG_PATH.resolve("Pageable Chests"))) {
            CacheManager_k.CONFIG_PATH.resolve("Pageable Chests").toFile().mkdir();
        }
        INFINITE_CHESTS_CONFIG = InfiniteChestsConfig.loadConfigs();
        // On a version mismatch the new version is stamped, saved and loaded again, so the
        // in-memory config matches what is now on disk.
        if (INFINITE_CHESTS_CONFIG.configsVersion != CONFIGS_VERSION) {
            INFINITE_CHESTS_CONFIG.configsVersion = CONFIGS_VERSION;
            INFINITE_CHESTS_CONFIG.saveConfigs();
            INFINITE_CHESTS_CONFIG = InfiniteChestsConfig.loadConfigs();
        }

        context.getModEventBus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new InfiniteChestsConfigScreen(parent, new ScreenData_k())));

        Networking.registerMessages();
        // Must run after the config is loaded and reloaded above, because the flags are read from
        // it.
        LOGGER.setFlags(INFINITE_CHESTS_CONFIG.isDebug , INFINITE_CHESTS_CONFIG.isInfo, MOD_ID);
        LOGGER.SendToLoggerDebug(MOD_ID + " is set!", ChatFormatting.WHITE);
    }
}
