/*
 * Reports a click on a scrolling item to the view's style click listener, passing the item's
 * style, its leftHref and the clicked view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;

final class LinearScrollingItemClickListener implements View.OnClickListener {
    final StyleLinearScrollingFormView view;
    private final FormEntity.StyleForm13 form;

    LinearScrollingItemClickListener(StyleLinearScrollingFormView view,
                                     FormEntity.StyleForm13 item) {
        this.view = view;
        this.form = item;
    }

    @Override
    public void onClick(View v) {
        view.onStyleClickListener.onStyleClicked(
                form.getFormStyle(),
                form.leftHref,
                v,
                view.stateBundle);
    }
}
