/*
 * Click listener that closes ShareSetActivity by finishing it, with no other state change.
 */
package com.pelnevex.book.share;

import android.view.View;

final class ShareSetCloseListener implements View.OnClickListener {
    
    final ShareSetActivity activity;
    
    ShareSetCloseListener(ShareSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
