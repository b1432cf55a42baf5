/*
 * Opens a recommendation through StyleWinMixFormView.jumpToRecommend, using the stored url and
 * back text.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class JumpClickListener implements View.OnClickListener {

    final StyleWinMixFormView formView;

    private final String url;

    private final String text;

    /**
     * 构造一个新的.
     */
    JumpClickListener(StyleWinMixFormView view, String id, String backText) {
        this.formView = view;
        this.url = id;
        this.text = backText;
    }

    @Override
    public final void onClick(View view) {
        // The jump is gated by ViewUtils.isClickAllowed, keyed on this view's hash with 1000 as
        // the interval, and happens only when that call allows it.
        if (ViewUtils.isClickAllowed(view.hashCode(), 1000)) {
            StyleWinMixFormView.jumpToRecommend(formView, url, text);
        }
    }
}
