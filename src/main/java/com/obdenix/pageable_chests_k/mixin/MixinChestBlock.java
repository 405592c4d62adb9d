/*
 * Hooks the start of chest block removal so that, when the block entity implements IPageableChest,
 * the stacks on its pages other than the one shown are spilled at the chest's position before the
 * block goes away.
 */
package com.obdenix.pageable_chests_k.mixin;

import com.obdenix.pageable_chests_k.core.IPageableChest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChestBlock.class)
public class MixinChestBlock {

    // When the chest is replaced by another block, drop the items kept on its non-visible pages
    @Inject(method = "onRemove", at = @At("HEAD"))
    private void pageable_chests_k$onBlockBreak(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving, CallbackInfo ci) {
        // Runs only when the old state's m_60713_ test against the new state's m_60734_ fails; a
        // change that keeps that test true leaves the hidden pages in place.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof IPageableChest pagedChest) {
                pagedChest.pageable_chests_k$dropHiddenContents(level, pos);
            }
        }
    }
}
