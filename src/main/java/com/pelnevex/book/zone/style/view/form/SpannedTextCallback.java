/*
 * Ellipsis listener that installs a prepared spanned text into the smart text view it is given. It
 * then invalidates the view so the new text is drawn; a null view is ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.Spanned;

import com.pelnevex.book.common.view.OnEllipseListener;
import com.pelnevex.book.common.view.SmartTextView;

final class SpannedTextCallback implements OnEllipseListener {

    final StyleAnswerMeFormView owner;

    private final Spanned spanned;

    SpannedTextCallback(StyleAnswerMeFormView owner, Spanned spanned) {
        this.owner = owner;
        this.spanned = spanned;
    }

    @Override
    public void applySpannedText(SmartTextView smartTextView) {
        if (null != smartTextView) {
            smartTextView.setSpannedStr(spanned);
            smartTextView.invalidate();
        }
    }

}
