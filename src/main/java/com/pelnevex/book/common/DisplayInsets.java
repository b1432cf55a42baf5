package com.pelnevex.book.common;

import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.util.ViewUtils;

/**
 * The margins around the reader's text panels, in pixels. They are worked out again after the
 * screen or the colour scheme changed (setChanged, setNeedsRefresh).
 */
public final class DisplayInsets {
    private static MarginRect insets;
    private static boolean changed = true;

    private DisplayInsets() {
    }

    /** A copy the caller may change. */
    public static synchronized MarginRect getInsets() {
        if (changed || insets == null) {
            int side = ViewUtils.dipToPx(16f);
            int edge = ViewUtils.dipToPx(10f);
            insets = new MarginRect(side, edge, side, edge);
            changed = false;
        }
        return new MarginRect(insets.left, insets.top, insets.right, insets.bottom);
    }

    public static synchronized void setChanged(boolean value) {
        changed = value;
    }

    public static synchronized void setNeedsRefresh(boolean value) {
        changed = value;
    }
}
