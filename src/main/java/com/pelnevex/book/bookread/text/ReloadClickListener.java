/*
 * Calls SignInPage.loadPage on any click; initViews attaches it to the empty view's retry button.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final SignInPage owner;

    ReloadClickListener(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadPage();
    }
}
