/*
 * Consumes every touch it receives by returning true; TypefaceAdapter sets it on the footer row so
 * the row's own touch handling never runs.
 */
package com.pelnevex.book.setting.color;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

    final TypefaceAdapter adapter;

    NoOpTouchListener(TypefaceAdapter typefaceAdapter) {
        adapter = typefaceAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        return true;
    }
}
