package com.pelnevex.book.common.view;

/**
 * Told the score a rating view was set to.
 */
public interface OnStarScoreChangeListener {
    void onScoreChanged(float score);

    default void onStarScoreChanged(float score) {
        onScoreChanged(score);
    }
}
