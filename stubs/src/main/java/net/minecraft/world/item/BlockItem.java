// Stand-in for Minecraft 1.20.1's BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    final Block block;

    public BlockItem(Block block, String name) {
        super(name, 64, Rarity.COMMON);
        this.block = block;
    }
}
