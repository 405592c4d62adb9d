// Replacement for the suffocation mod's MultiBlockEntity: one block entity holding several blocks,
// each with its state, its block entity and the level it acts in.
package com.obdenix.suffocation.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MultiBlockEntity extends BlockEntity {
    private final List<BlockState> states = new ArrayList<>();
    private final List<BlockEntity> entities = new ArrayList<>();
    private final List<Level> levels = new ArrayList<>();

    public MultiBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    public void addContained(BlockState state, BlockEntity entity, Level delegateLevel) {
        states.add(state);
        entities.add(entity);
        levels.add(delegateLevel);
    }

    public List<BlockState> getContainedBlocksStates() { return states; }
    public List<BlockEntity> getContainedBlocksEntity() { return entities; }
    public Level getDelegateLevel(int index) { return levels.get(index); }
}
