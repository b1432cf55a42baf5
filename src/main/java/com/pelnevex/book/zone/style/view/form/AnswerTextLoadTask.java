/*
 * Builds text with inline images off the main thread and then puts it into a text view. The
 * conversion runs in doInBackground with the owner's drawable puller and observer. onPostExecute
 * runs on the UI thread and sets the resulting CharSequence.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.widget.TextView;

import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;

final class AnswerTextLoadTask extends AsyncTask<Object, Object, Object> {

    final StyleAnswerMeFormView owner;

    private final String text;

    private final TextView textView;

    AnswerTextLoadTask(StyleAnswerMeFormView owner, String text, TextView textView) {
        this.owner = owner;
        this.text = text;
        this.textView = textView;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The scale argument is 1 dip converted to pixels for the current screen.
        CharSequence newText = ViewTextHelper.buildImageHtmlAligned(text,
                owner.drawablePullover, 0, owner.styleDrawableObserver,
                ViewUtils.scaleDip(1.0F));
        return newText;
    }

    @Override
    protected void onPostExecute(Object result) {
        CharSequence text = (CharSequence) result;
        textView.setText(text);
    }
}
