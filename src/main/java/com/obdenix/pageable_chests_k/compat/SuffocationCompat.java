/*
 * Adds the block at a position to the quick stack target list. If its block entity is a
 * MultiBlockEntity, each contained block is added instead, using its own state, entity and
 * delegate level but the outer position. Contained entries whose block entity is null are skipped.
 */
package com.obdenix.pageable_chests_k.compat;

import com.obdenix.pageable_chests_k.core.QuickStackHandler;
import com.obdenix.suffocation.core.MultiBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SuffocationCompat {
    public static void handleSuffocationBlocks(BlockState state, Level level, BlockPos pos, List<QuickStackHandler.TargetContainer> nearbyTargets) {
        BlockEntity be = level.m_7702_(pos);
        // The three lists are read with the same index, so they are expected to line up entry for
        // entry.
        if (be instanceof MultiBlockEntity multiBlockEntity) {
            for (int i = 0; i < multiBlockEntity.getContainedBlocksStates().size(); i++) {
                BlockState blockState = multiBlockEntity.getContainedBlocksStates().get(i);
                Level levelProxy = multiBlockEntity.getDelegateLevel(i);
                BlockEntity blockEntity = multiBlockEntity.getContainedBlocksEntity().get(i);
                if (blockEntity != null) {
                    QuickStackHandler.addContainer(blockState, blockEntity, levelProxy, pos, nearbyTargets);
                }
            }
        } else {
            // be comes straight from the level lookup here with no null check, unlike the
            // contained entities above.
            QuickStackHandler.addContainer(state, be, level, pos, nearbyTargets);
        }
    }
}
