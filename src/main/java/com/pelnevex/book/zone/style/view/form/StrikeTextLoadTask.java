/*
 * Builds struck-through text off the UI thread with StyleHelper.toStrikeSpannable, using the form
 * view's image puller and drawable observer. onPostExecute then sets the result on the
 * StriketTextView, registers that view as a holder with type 2, and makes it visible.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.pelnevex.book.common.view.StriketTextView;
import com.pelnevex.book.zone.style.StyleHelper;

final class StrikeTextLoadTask extends AsyncTask {

    final StyleWinMixFormView formView;

    private final String text;

    private final StriketTextView textView;

    StrikeTextLoadTask(StyleWinMixFormView view, String s, StriketTextView tview) {
        this.formView = view;
        this.text = s;
        this.textView = tview;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Context context = formView.getContext();
        return StyleHelper.toStrikeSpannable(text, formView.drawablePullover, formView.styleDrawableObserver);
    }

    @Override
    protected void onPostExecute(Object result) {
        CharSequence t = (CharSequence)result;
        textView.setText(t);
        formView.registerHolder(textView, 2);
        textView.setVisibility(View.VISIBLE);
    }
}
