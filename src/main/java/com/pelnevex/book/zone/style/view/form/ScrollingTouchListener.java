/*
 * Pauses and resumes the strip's auto-scroll around a touch and mirrors the touch on the header
 * view's pressed state. A press removes pending 100 messages, so no page step fires while the
 * finger is down. Lifting the finger queues the next step after animateInterval seconds, but only
 * when there is more than one item. The method always returns false, so the touch still reaches
 * the view's own handling.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.MotionEvent;
import android.view.View;

final class ScrollingTouchListener implements View.OnTouchListener {
    final StyleLinearScrollingFormView view;

    ScrollingTouchListener(StyleLinearScrollingFormView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (view.handler != null) {
                    view.handler.removeMessages(100);
                }
                if (view.headerView != null) {
                    view.headerView.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(view.itemCount > 1 && view.handler != null) {
                    view.handler.sendEmptyMessageDelayed(100,
                            view.animateInterval * 1000);
                }
                if (view.headerView != null) {
                    view.headerView.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the pressed state and restarts auto-scroll the same way as
                // ACTION_UP.
                if(view.itemCount > 1 && view.handler != null) {
                    view.handler.sendEmptyMessageDelayed(100,
                            view.animateInterval * 1000);
                }
                if (view.headerView != null) {
                    view.headerView.setPressed(false);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
