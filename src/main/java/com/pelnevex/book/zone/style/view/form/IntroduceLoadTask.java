/*
 * Builds a form's introduction text off the UI thread. doInBackground turns form.introduce into a
 * Spanned with ViewTextHelper.buildImageHtmlSized, using the view's image puller and drawable
 * observer. onPostExecute then sets the text, registers the text view as a holder with type 2,
 * makes it visible and shows the form's counts on its view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.netprotocol.FormEntity;

final class IntroduceLoadTask extends AsyncTask {

    final StyleWinMixFormView formView;

    private final FormEntity.StyleForm4 form;

    private final TextView textView;

    private final View view;

    IntroduceLoadTask(StyleWinMixFormView formView, FormEntity.StyleForm4 form,
            TextView textView, View view) {
        this.formView = formView;
        this.form = form;
        this.textView = textView;
        this.view = view;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return ViewTextHelper.buildImageHtmlSized(form.introduce, formView.drawablePullover,
                0, formView.styleDrawableObserver);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the Spanned built above.
        Spanned t = (Spanned)result;
        textView.setText(t);
        formView.registerHolder(textView, 2);
        textView.setVisibility(View.VISIBLE);

        StyleWinMixFormView.showCounts(view, form);
    }
}
