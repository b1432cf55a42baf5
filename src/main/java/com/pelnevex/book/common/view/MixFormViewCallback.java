package com.pelnevex.book.common.view;

import android.view.View;

/**
 * Told by an ILinearLayout row of a mixed form: its pressed state changes, or it is laid out.
 */
public interface MixFormViewCallback {
    default void onDispatchSetPressed(boolean pressed) {
    }

    default void onSetPressed(boolean pressed) {
    }

    default void onViewReady(View view) {
    }
}
