// Stand-in for Minecraft 1.20.1's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override public byte getId() { return 3; }
    @Override public Tag copy() { return this; }
    @Override public String toString() { return String.valueOf(value); }
}
