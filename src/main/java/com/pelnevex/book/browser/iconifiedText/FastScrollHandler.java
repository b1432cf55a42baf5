/*
 * Each message moves the ScrollTextView's text 3 pixels left and redraws it. After it has moved
 * textWidth - 5 + loopGap past startX, looping is cleared and the offset returns to startX.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.os.Handler;
import android.os.Message;

final class FastScrollHandler extends Handler {
    final ScrollTextView view;

    FastScrollHandler(ScrollTextView view) {
        super();

        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        view.offsetX -= 3;

        if (view.startX - view.offsetX - view.loopGap >= (view.textWidth - 5)) {
            view.looping = false;
            view.offsetX = view.startX;
        }

        view.invalidate();
    }
}
