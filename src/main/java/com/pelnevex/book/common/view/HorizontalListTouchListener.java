/*
 * Feeds every touch event on the view to the list's gestureDetector and reports whether the
 * detector consumed it.
 */
package com.pelnevex.book.common.view;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListTouchListener implements View.OnTouchListener {

    final HorizontalListView list;

    HorizontalListTouchListener(HorizontalListView view) {
        list = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return list.gestureDetector.onTouchEvent(event);
    }

}
