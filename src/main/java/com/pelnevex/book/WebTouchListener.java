package com.pelnevex.book;

import android.view.MotionEvent;
import android.view.View;

/** Touching a page closes the top selector; the touch still goes to the page. */
final class WebTouchListener implements View.OnTouchListener {
    final BaseBrowserActivity activity;

    WebTouchListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideTopSelector();
        }
        return false;
    }
}
