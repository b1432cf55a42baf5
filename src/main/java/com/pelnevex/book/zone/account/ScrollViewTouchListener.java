/*
 * Stops the ScrollView with id main from intercepting touches from a finger-down until the finger
 * lifts, so the touched view keeps the gesture. Returning false leaves the event to the view's own
 * handling.
 */
package com.pelnevex.book.zone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelnevex.book.R;

final class ScrollViewTouchListener implements View.OnTouchListener {

    final CheckPhoneNumberActivity activity;

    ScrollViewTouchListener(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Masking removes the pointer index bits, so only the action type is compared. Moves and
        // every other action change nothing.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ((ScrollView) activity.findViewById(R.id.main)).requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                ((ScrollView) activity.findViewById(R.id.main)).requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
}
