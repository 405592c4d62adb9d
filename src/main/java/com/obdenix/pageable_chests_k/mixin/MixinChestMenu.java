/*
 * Adds two integer data slots to each chest menu built through the five-argument constructor: the
 * page being shown and the page count. When the menu's container is an IPageableChest or a
 * CompoundContainer, each read computes the value through PageableUtils. Otherwise the slots
 * return whatever was last written into syncData. IMenuPageData hands both values to other code.
 */
package com.obdenix.pageable_chests_k.mixin;

import com.obdenix.pageable_chests_k.core.IMenuPageData;
import com.obdenix.pageable_chests_k.core.IPageableChest;
import com.obdenix.pageable_chests_k.core.PageableUtils;

import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChestMenu.class)
public abstract class MixinChestMenu extends AbstractContainerMenu implements IMenuPageData {

    @Unique private DataSlot pageable_chests_k$pageSlot;
    @Unique private DataSlot pageable_chests_k$totalSlot;

    protected MixinChestMenu(MenuType<?> type, int id) {
        super(type, id);
    }

    // Values received from the server when the container is not pageable on this side
    @Unique private final int[] pageable_chests_k$syncData = new int[2];

    /**
     * Injected at constructor return so the anonymous slots can capture the container argument;
     * each read re-checks its type.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/inventory/MenuType;ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/Container;I)V", at = @At("RETURN"))
    private void pageable_chests_k$injectDataSlots(MenuType<?> type, int id, Inventory inv, Container container, int rows, CallbackInfo ci) {

        this.pageable_chests_k$pageSlot = new DataSlot() {
            @Override
            public int m_6501_() {
                // For a container of either type, values written through m_6422_ are stored in
                // syncData but never read back.
                if (container instanceof IPageableChest || container instanceof CompoundContainer) {
                    return PageableUtils.getCurrentPageDisplay(container);
                }
                // Index 0 holds the page, index 1 the total.
                return pageable_chests_k$syncData[0];
            }

            @Override
            public void m_6422_(int value) {
                pageable_chests_k$syncData[0] = value;
            }
        };

        this.pageable_chests_k$totalSlot = new DataSlot() {
            @Override
            public int m_6501_() {
                if (container instanceof IPageableChest || container instanceof CompoundContainer) {
                    return PageableUtils.getTotalPages(container);
                }
                return pageable_chests_k$syncData[1];
            }
            @Override
            public void m_6422_(int value) {
                pageable_chests_k$syncData[1] = value;
            }
        };

        // The page slot is added before the total slot in every menu built here.
        this.m_38895_(pageable_chests_k$pageSlot);
        this.m_38895_(pageable_chests_k$totalSlot);
    }

    /**
     * Before the constructor hook has set the slots, the page defaults to 0 and the total to 1.
     */
    @Override
    public int pageable_chests_k$getPage() { return pageable_chests_k$pageSlot != null ? pageable_chests_k$pageSlot.m_6501_() : 0; }

    @Override
    public int pageable_chests_k$getTotal() { return pageable_chests_k$totalSlot != null ? pageable_chests_k$totalSlot.m_6501_() : 1; }
}
