package com.pelnevex.book.browser.filebrowser;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * X position when down.
     */
    float downX;

    /**
     * Y position when down.
     */
    float downY;

    /**
     * Whether in the process of swiping.
     */
    boolean isSwiping;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    SwipeTouchListener(FileBrowser instance) {
        this.browser = instance;
        this.downX = 0F;
        this.downY = 0F;
        this.isSwiping = false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.isSwiping = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A leftward move of more than 40 px that is more horizontal than vertical counts as a
            // swipe; dx 50 with dy 30 qualifies.
            if (((this.downX - event.getX()) > 40.0F) && (Math.abs(this.downY - event.getY()) < (this.downX - event.getX()))) {
                this.isSwiping = true;
                consume = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Back navigation fires only on release and never in search mode. In search mode
            // isSwiping stays set until the next touch begins.
            if (this.isSwiping && !this.browser.searchMode) {
                this.browser.goBack();
                this.isSwiping = false;
                this.downX = 0F;
                this.downY = 0F;
                consume = true;
            }
        }
        return consume;
    }
}
