/*
 * Handles a click on the expand link inside a message form's text. It clears the form's
 * extended-display state. When the text view is present, it also drops its spanned content and
 * lifts the line limit to Integer.MAX_VALUE so the full text can show.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class MoreLinkClickListener implements SimpleUrlSpan.OnUrlClickListener {

    final StyleWinMessageFormView formView;

    private final SmartTextView textView;

    MoreLinkClickListener(StyleWinMessageFormView view, SmartTextView tview) {
        this.formView = view;
        this.textView = tview;
    }

    @Override
    public final void onClick(String url, View view) {
        // clearShowExtend runs even when textView is null.
        StyleWinMessageFormView.clearShowExtend(formView);
        if (null != textView) {
            textView.setSpannedStr(null);
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
