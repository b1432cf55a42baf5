/*
 * Opens the stored text as a link from the host activity of the handler's detail view, but only
 * when ViewUtils.isClickAllowed accepts the clicked view's hash code with the value 1000.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class CopyTextClickListener implements View.OnClickListener {
    final ShowButtonHandler handler;
    private final String text;

    CopyTextClickListener(ShowButtonHandler handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isClickAllowed(
                v.hashCode(), 1000)) {
            ViewUtils.openHref(handler.view.getHostActivity(), text);
        }
    }
}
