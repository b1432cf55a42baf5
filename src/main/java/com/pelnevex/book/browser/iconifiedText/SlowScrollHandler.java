/*
 * Each message moves the ScrollTextView's text one pixel left and redraws it. Once it has moved
 * textWidth - 5 + loopGap past startX, the offset returns to startX and looping is left as it is.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.os.Handler;
import android.os.Message;

final class SlowScrollHandler extends Handler {
    final ScrollTextView view;

    SlowScrollHandler(ScrollTextView view) {
        super();

        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        view.offsetX--;

        if (view.startX - view.offsetX - view.loopGap >= (view.textWidth - 5)) {
            view.offsetX = view.startX;
        }

        view.invalidate();
    }
}
