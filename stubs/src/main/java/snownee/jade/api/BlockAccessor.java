// Stand-in for Jade's BlockAccessor: the looked-at block, its player and the server's data.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    BlockEntity getBlockEntity();
    Player getPlayer();
    BlockState getBlockState();
    Level getLevel();
    BlockPos getPosition();
    CompoundTag getServerData();
}
