package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.zone.style.StyleHelper;

/**
 * Parses the HTML in doInBackground; the view is touched only in onPostExecute, on the UI thread.
 */
final class HtmlTextLoadTask extends AsyncTask {

    final StyleWinMixFormView formView;

    private final String text;

    private final TextView textView;

    HtmlTextLoadTask(StyleWinMixFormView view, String s, TextView tview) {
        this.formView = view;
        this.text = s;
        this.textView = tview;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return StyleHelper.fromHtmlText(text, formView.drawablePullover,
                formView.styleDrawableObserver);
    }

    @Override
    protected void onPostExecute(Object result) {
        CharSequence t = (CharSequence)result;
        // The view becomes visible only after its text is set and the holder is registered.
        textView.setText(t);
        formView.registerHolder(textView, 2);
        textView.setVisibility(View.VISIBLE);
    }
}
