/*
 * Opens the view's current firstLeftHref, which LinearScrollingHandler updates on every page step,
 * so the click follows the page on screen.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class LinearScrollingLeftClickListener implements View.OnClickListener {
    final StyleLinearScrollingFormView view;

    LinearScrollingLeftClickListener(StyleLinearScrollingFormView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    	ViewUtils.openHref(view.getHostActivity(),
                view.firstLeftHref);
    }
}
