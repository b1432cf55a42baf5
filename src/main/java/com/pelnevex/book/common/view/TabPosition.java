package com.pelnevex.book.common.view;

/**
 * Where a tab's icon stands beside its title.
 */
public enum TabPosition {
    LEFT, TOP, RIGHT, BOTTOM
}
