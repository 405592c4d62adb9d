// Stand-in for Minecraft 1.20.1's ResourceKey: a registry key naming its registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
