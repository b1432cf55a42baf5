package com.pelnevex.book.common.view;

/**
 * Told how far a RefreshGroup's content has been pulled, to move the blurred cover with it.
 */
public interface BlurCoverListener {
    void onOffsetChanged(int offsetY, boolean animatable);

    /** The name the RefreshGroup calls it by. */
    default void onCoverScroll(int offsetY, boolean animatable) {
        onOffsetChanged(offsetY, animatable);
    }
}
