// Stand-in for Minecraft 1.20.1's ChestBlock: a chest, or one half of a double chest whose state
// names the side of its partner. The first half of a double chest is the one whose state says so.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block {
    /** The state of one half of a double chest whose partner lies towards {@code partner}. */
    public BlockState doubleHalf(Direction partner, boolean first) { return new BlockState(this, partner, first); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    public static Container m_51511_(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) return null;
        if (state.partner == null) return chest;
        BlockPos otherPos = pos.relative(state.partner);
        BlockState other = level.m_8055_(otherPos);
        if (!other.m_60713_(block) || other.partner != state.partner.getOpposite() || !(level.m_7702_(otherPos) instanceof ChestBlockEntity otherChest)) return chest;
        return state.first ? new CompoundContainer(chest, otherChest) : new CompoundContainer(otherChest, chest);
    }

    /** Right-clicking the chest opens its menu for the player. */
    public void use(BlockState state, Level level, BlockPos pos, ServerPlayer player) {
        Container container = m_51511_(this, state, level, pos, false);
        if (container != null) player.openMenu(container);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) {
            Containers.dropContents(level, pos, container);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
