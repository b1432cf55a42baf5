package com.pelnevex.book.common;

import android.view.View;

/**
 * The content of a UIDragView: it may be dragged while its list is scrolled to the top.
 */
public interface DragContentCallback {
    boolean isListAtTop();

    /** A view whose touches never start a drag, or null. */
    View getIgnoredView();

    default boolean canDrag() {
        return isListAtTop();
    }
}
