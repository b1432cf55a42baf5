package com.pelnevex.book.common;

/**
 * The toasts under the name the share screens use: ToastUtil's, and a toast at a gravity.
 */
public final class ToastHelper extends ToastUtil {
    private ToastHelper() {
    }

    public static void showAt(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }
}
