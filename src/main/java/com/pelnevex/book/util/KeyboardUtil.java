package com.pelnevex.book.util;

import android.view.View;

/**
 * The soft keyboard, under the name the reader uses: see ViewUtils.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void hideSoftInput(View view) {
        ViewUtils.hideSoftInput(view);
    }
}
