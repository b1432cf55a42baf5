/*
 * Declares a tab bar contract that merges item binding and view provision.
 */
package com.pelnevex.book.view.tabbar;

import com.pelnevex.book.common.item.ItemBinder;
import com.pelnevex.book.view.ViewProvider;

/**
 * Adds no members, so implementers supply only the two inherited contracts.
 */
public interface TabBar<V> extends ItemBinder, ViewProvider {

}
