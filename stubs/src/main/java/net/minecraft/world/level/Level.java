// Stand-in for Minecraft 1.20.1's Level: block states and block entities by position, and the item
// entities dropped into it. Replacing a block runs the old block's onRemove, as the game does.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }

    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        // This runs the old block's onRemove even when the state is unchanged, while the game's
        // setBlock then does nothing.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        states.put(pos, state);
        // A block entity already here is kept without the new state, while the game's chunk passes
        // the new state to it.
        if (m_7702_(pos) == null) setBlockEntity(state.m_60734_().newBlockEntity(pos, state));
    }

    public void setBlockEntity(BlockEntity be) {
        if (be == null) return;
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.invalidateCaps();
    }
}
