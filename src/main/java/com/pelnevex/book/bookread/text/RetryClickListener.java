/*
 * showCoins gives this to the action button for logged-in users. A click sets the button text to
 * sign_in_signing and queues an EmptyRunnable on the page's NetClient if one remains.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;

final class RetryClickListener implements View.OnClickListener {
    final SignInPage owner;

    RetryClickListener(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.actionButton != null) {
            this.owner.actionButton.setText((int) R.string.sign_in_signing);
        }
        if (this.owner.requestQueue != null) {
            this.owner.requestQueue.execute(new EmptyRunnable(owner));
        }
    }
}
