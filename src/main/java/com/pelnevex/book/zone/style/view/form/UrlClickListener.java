/*
 * On a link click, clears the smart text view's click listener and spanned text and lifts its line
 * limit. Fifty ms later, through DelayedTextHandler, the owner shows the full stored text in the
 * view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.view.View;

import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class UrlClickListener implements SimpleUrlSpan.OnUrlClickListener {

    final StyleAnswerMeFormView owner;

    private final SmartTextView smartTextView;

    private final String text;

    UrlClickListener(StyleAnswerMeFormView owner, SmartTextView smartTextView, String text) {
        this.owner = owner;
        this.smartTextView = smartTextView;
        this.text = text;
    }

    @Override
    public void onClick(String url, View view) {
        if (null != smartTextView) {
            smartTextView.setOnClickListener(null);
            smartTextView.setSpannedStr(null);
            // Removes any line cap, so the text shown later is not cut to a line count.
            smartTextView.setMaxLines(Integer.MAX_VALUE);
            Handler handler = new DelayedTextHandler(this, smartTextView, text);
            // The handler ignores the message's what value of 0; only the delay matters.
            handler.sendEmptyMessageDelayed(0, 50);
        }
    }

}
