// Replacement for the maker's library CacheManager_k: configs saved and loaded as JSON with Gson.
// CONFIG_PATH is the folder set by the kozhin_lib_k.config property (default "config").
package com.obdenix.kozhin_lib_k.class_library_k;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class CacheManager_k {
    public static final Path CONFIG_PATH = Path.of(System.getProperty("kozhin_lib_k.config", "config"));
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static <T> void saveSimpleConfig(Path path, T config, Class<T> type) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config, type));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T loadSimpleConfig(Path path, Class<T> type, Supplier<T> defaultFactory) {
        if (!Files.exists(path)) return defaultFactory.get();
        try {
            T loaded = GSON.fromJson(Files.readString(path), type);
            return loaded != null ? loaded : defaultFactory.get();
        } catch (IOException | JsonParseException e) {
            return defaultFactory.get();
        }
    }
}
