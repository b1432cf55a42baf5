/*
 * Handler that, on any message, asks the listener's owner to show the stored text in the stored
 * smart text view. UrlClickListener uses it to run that call 50 ms after a link click.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.common.view.SmartTextView;

final class DelayedTextHandler extends Handler {

    final UrlClickListener listener;

    private final SmartTextView smartTextView;

    private final String text;

    DelayedTextHandler(UrlClickListener listener, SmartTextView smartTextView, String text) {
        this.listener = listener;
        this.smartTextView = smartTextView;
        this.text = text;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.owner.showText(smartTextView, text);
    }

}
