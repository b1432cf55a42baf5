/*
 * Converts a queued touch message into a screen point for the activity's page listener: a
 * MotionEvent payload gives its raw x and y, and any other payload gives null.
 */
package com.pelnevex.book.bookread.text;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

/**
 * Touch event handler
 */
final class TouchHandler extends Handler {
    final TextViewerActivity activity;

    TouchHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Nothing happens without a page listener; with one, onTouchUpdate is called even when the
        // point is null.
        if (activity.pageListener != null) {
            PointF point = null;
            if (msg.obj != null && msg.obj instanceof MotionEvent) {
                MotionEvent event = (MotionEvent) msg.obj;
                point = new PointF(event.getRawX(), event.getRawY());
            }
            activity.pageListener.onTouchUpdate(point);
        }
    }
}
