/*
 * Checks that loading the mods writes a version-2 config file, and that a second load reads back a
 * value edited in that file. It also checks that freshly built chest block entities and chest
 * menus implement the mod's interfaces.
 */
package com.obdenix.pageable_chests_k;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.pageable_chests_k.core.IMenuPageData;
import com.obdenix.pageable_chests_k.core.IPageableChest;

import java.nio.file.Files;
import java.nio.file.Path;

import host.ModLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void firstStartWritesTheConfigAndASecondStartLoadsIt() throws Exception {
        Path file = CacheManager_k.CONFIG_PATH.resolve("Pageable Chests/infinite_chests_config.json");
        // Removing the file makes the first load write it from defaults instead of reading one
        // left by an earlier run.
        Files.deleteIfExists(file);
        ModLoader.loadMods();
        assertEquals(2, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("configsVersion").getAsInt());

        // The replace needs the exact text "quickStackXZRange": 5 as written; if the spacing or
        // value differ, nothing changes and the next assertion fails.
        Files.writeString(file, Files.readString(file).replace("\"quickStackXZRange\": 5", "\"quickStackXZRange\": 7"));
        ModLoader.loadMods();
        assertEquals(7, PageableChests.INFINITE_CHESTS_CONFIG.quickStackXZRange);
        // The version stays 2 across the reload.
        assertEquals(2, PageableChests.INFINITE_CHESTS_CONFIG.configsVersion);
    }

    @Test
    void chestsAndChestMenusAreWoven() {
        Object chest = new ChestBlockEntity(new BlockPos(0, 0, 0), Blocks.CHEST.defaultBlockState());
        Object menu = new ChestMenu(null, 1, new Inventory(), new SimpleContainer(27), 3);
        assertTrue(chest instanceof IPageableChest);
        assertTrue(menu instanceof IMenuPageData);
    }
}
