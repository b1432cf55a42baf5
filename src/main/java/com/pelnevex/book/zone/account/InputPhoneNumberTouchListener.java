/*
 * Touch listener that stops the title_bar ScrollView from intercepting touches while a finger is
 * down and lets it intercept again on release.
 */
package com.pelnevex.book.zone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelnevex.book.R;

final class InputPhoneNumberTouchListener implements View.OnTouchListener {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberTouchListener(InputPhoneNumberActivity a) {
        activity = a;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ((ScrollView)activity.findViewById(R.id.title_bar)).requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                ((ScrollView)activity.findViewById(R.id.title_bar)).requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning false leaves the event to the touched view, so its own handling still runs;
        // cancel events fall to default and do not restore interception.
        return false;
    }
}
