/*
 * Handles message 1000, sent by ImageLoaderHelper.scheduleAdjust, by registering a
 * WeightLayoutListener on the helper's layout. This makes the text weight get recomputed after the
 * next layout pass. Any other message goes to the default Handler.
 */
package com.pelnevex.book.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LayoutHandler extends Handler {
    final ImageLoaderHelper owner;

    LayoutHandler(ImageLoaderHelper imageLoaderHelper) {
        super();
        this.owner = imageLoaderHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                ImageLoaderHelper imageLoaderHelper = this.owner;
                // The views are read from the helper when the message is handled, not when it was
                // sent.
                LinearLayout linearLayout = this.owner.layout;
                TextView tvPricing = this.owner.textView;
                View vMargin = this.owner.marginView;
                // Without a layout there is nothing to observe, so the message is ignored.
                if (linearLayout != null) {
                    ViewTreeObserver.OnGlobalLayoutListener weightLayoutListener = new WeightLayoutListener(
                            imageLoaderHelper, linearLayout, tvPricing, vMargin);
                    // Every message adds a new listener, and each listener removes itself on its
                    // first callback.
                    linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(weightLayoutListener);
                    return;
                }
                return;
            default:
                super.handleMessage(message);
        }
    }
}
