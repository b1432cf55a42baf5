/*
 * Reloads the grid through SignInPage.loadPage, but only for clicks on the view with id
 * recommend_refresh; clicks on other ids are ignored.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;

final class RefreshClickListener implements View.OnClickListener {
    final SignInPage owner;

    RefreshClickListener(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_refresh:
                this.owner.loadPage();
                return;
            default:
                return;
        }
    }
}
