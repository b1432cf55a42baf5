package com.pelnevex.book.common.view;

/**
 * Told by a MyLinearLayout that it was resized, as the soft keyboard shows or hides: its old and
 * new height (onHeightChanged), bottom (onLayoutChanged) and the visible frame's top and bottom
 * (onKeyboardChanged). The layout calls all three; a listener implements the one it needs.
 */
public interface KeyboardHeightListener {
    default void onHeightChanged(int previousHeight, int currentHeight) {
    }

    default void onLayoutChanged(int oldBottom, int bottom) {
    }

    default void onKeyboardChanged(int rectTop, int rectBottom) {
    }
}
