// Stand-in for Minecraft 1.20.1's ChatFormatting: the colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    WHITE, RED, GOLD, YELLOW, GRAY, DARK_AQUA, AQUA, GREEN
}
