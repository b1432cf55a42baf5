package com.pelnevex.book.bookshelf;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener that consumes every touch event on the view it is
 * attached to.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * A reference of the {@link BookShelfPagerAdapter} object.
     */
    final BookShelfPagerAdapter adapter;

    /**
     * Creates a listener for consuming the touch events.
     * <p>
     * <strong>Note: </strong> as this class is final, it can not be extended.
     *
     * @param adapter the {@link BookShelfPagerAdapter} object,
     *                which is the outer class of this listener
     */
    ConsumeTouchListener(BookShelfPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the top-right area never runs its own touch
        // handling and the touch does not reach the views behind it.
        return true;
    }
}
