/*
 * The side of the tab text where TabItemView places its icon.
 */
package com.pelnevex.book.view.tabbar;

public enum DrawablePosition {
	LEFT, TOP, RIGHT, BOTTOM;
}
