/*
 * Close button handler that hides the viewer's loading view and then finishes the activity, in
 * that order.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

final class LoadingCloseClickListener implements View.OnClickListener {
    final TextViewerActivity owner;

    LoadingCloseClickListener(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.owner.hideLoadingView();
        this.owner.finish();
    }
}
