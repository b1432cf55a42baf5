/*
 * Reports a click on a hot topic entry to the view's style click listener, passing the form's own
 * style and href together with the clicked view. Clicks are ignored while no listener is set.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity.StyleForm29;

final class HotTopicClickListener implements View.OnClickListener {
    final StyleHotTopicFormView view;
    private final StyleForm29 form;

    HotTopicClickListener(StyleHotTopicFormView view, StyleForm29 form) {
        this.view = view;
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        if (view.onStyleClickListener != null) {
            view.onStyleClickListener.onStyleClicked(
                    form.getFormStyle(),
                    form.href,
                    v, view.stateBundle);
        }
    }
}
