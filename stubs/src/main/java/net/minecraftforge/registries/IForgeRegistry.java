// Stand-in for Forge 47's IForgeRegistry: ids to entries and back.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();

    IForgeRegistry(ResourceLocation name) { this.key = new ResourceKey<>(name); }

    public <T extends V> T register(ResourceLocation id, T value) {
        entries.put(id, value);
        keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(V value) { return keys.get(value); }
    /**
     * Unknown or null ids give null here, unlike Forge's item registry, which returns its default,
     * air.
     */
    public V getValue(ResourceLocation id) { return id == null ? null : entries.get(id); }
    public Set<ResourceLocation> getKeys() { return entries.keySet(); }
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
}
