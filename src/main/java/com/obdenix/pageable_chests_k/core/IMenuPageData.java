/*
 * Exposes a menu's current page index and its page total.
 */
package com.obdenix.pageable_chests_k.core;

/**
 * 菜单的当前页与总页数
 */
public interface IMenuPageData {
    int pageable_chests_k$getPage();
    int pageable_chests_k$getTotal();
}
