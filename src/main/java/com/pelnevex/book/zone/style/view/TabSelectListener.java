/*
 * A callback with one method that receives the index of the selected tab.
 */
package com.pelnevex.book.zone.style.view;

public interface TabSelectListener {
    void onTabSelected(int tabIndex);
}
