/*
 * Flips the clicked view's selected state on each click, so the check view in the result dialog
 * toggles between on and off.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {
    final ResultMessageHandler handler;

    CheckToggleListener(ResultMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}
