/*
 * Receives a touch state, the previous pointer count, a distance and a center point.
 */
package com.pelnevex.book.common.view;

import android.graphics.PointF;

public interface PointEventListener {

    void onPointEvent(int touchState, int oldPointerCount, float distance, PointF centerPoint);

}
