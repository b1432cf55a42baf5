/*
 * Turns gesture detector callbacks into HorizontalListView actions. Down and fling are delegated
 * to the list, and a scroll shifts nextX and requests layout. Taps and long presses are hit-tested
 * against the attached children and reported to the item listeners. Each gesture except down and
 * fling first releases any pressed child, and blockTouchAction suppresses the item and click
 * callbacks.
 */
package com.pelnevex.book.common.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView list;

    private HorizontalListGestureListener(HorizontalListView view) {
        list = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return list.handleDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the horizontal velocity is passed on, because the list scrolls along x alone.
        return list.handleFling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Stops the parent from intercepting the rest of the drag and marks the list as
        // touch-scrolling before the offset changes.
        HorizontalListView.setParentTouchBlocked(list, true);
        HorizontalListView.setCurrentScrollState(list, ScrollState.SCROLL_STATE_TOUCH_SCROLL);

        list.releasePressedChild();

        // nextX takes the truncated distance while onScrollDelta gets the rounded one. For
        // example, a distanceX of 2.7 adds 2 to nextX but reports 3.
        list.nextX += (int) distanceX;

        int distanceInt = Math.round(distanceX);
        HorizontalListView.onScrollDelta(list, distanceInt);

        // The new nextX is applied only by the following layout pass.
        list.requestLayout();

        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        list.releasePressedChild();

        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        // The returned index refers to the attached children, and a negative value means no child
        // lies under the point.
        int position = HorizontalListView.getChildIndex(list, (int) e.getX(), (int) e.getY());
        if (position >= 0 && !list.blockTouchAction) {
            View child = list.getChildAt(position);
            // Adding firstVisibleIndex turns a child index into an adapter position. For example,
            // child 2 with firstVisibleIndex 10 is item 12.
            int positionId = list.firstVisibleIndex + position;
            if (listener != null) {
                listener.onItemClick(list, child, positionId, list.adapter.getItemId(positionId));
                // True is returned only when an item listener handled the tap. Otherwise control
                // falls through to the whole-view click listener.
                return true;
            }
        }
        // This runs when no child was hit or no item listener is set, so a tap on empty space
        // still counts as a click on the list.
        if (list.onClickListener != null && !list.blockTouchAction) {
            list.onClickListener.onClick(list);
        }

        // False is returned even after onClick has run.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        list.releasePressedChild();

        int position = HorizontalListView.getChildIndex(list, (int) e.getX(), (int) e.getY());
        if (position >= 0 && !list.blockTouchAction) {
            View child = list.getChildAt(position);
            AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
            if (listener != null) {
                int positionId = list.firstVisibleIndex + position;
                boolean handled = listener.onItemLongClick(list, child, positionId, list.adapter.getItemId(positionId));
                // Haptic feedback plays only when the listener reports that it consumed the long
                // press.
                if (handled)
                    list.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }

    /**
     * The byte argument is ignored. This constructor only makes the private one reachable inside
     * the package.
     */
    HorizontalListGestureListener(HorizontalListView view, byte marker) {
        this(view);
    }

}
