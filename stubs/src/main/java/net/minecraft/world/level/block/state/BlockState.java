// Stand-in for Minecraft 1.20.1's BlockState: a block and, for a double-chest half, its partner.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    public final Direction partner;
    public final boolean first;

    public BlockState(Block block, Direction partner, boolean first) {
        this.block = block;
        this.partner = partner;
        this.first = first;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
}
