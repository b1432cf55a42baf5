package com.pelnevex.book.common.view;

/**
 * Told by a SmartTextView: onEllipse when its text got cut with an ellipsis, applySpannedText
 * when its text is set, to style it. Both do nothing unless implemented.
 */
public interface OnEllipseListener {
    default void onEllipse(SmartTextView view) {
    }

    default void applySpannedText(SmartTextView view) {
    }
}
