/*
 * Dialog button listener that cancels the dialog and then finishes ShareMenuActivity, whatever the
 * which argument is.
 */
package com.pelnevex.book.share;

import android.content.DialogInterface;

final class ShareMenuCancelListener implements DialogInterface.OnClickListener {
    
    final ShareMenuActivity activity;
    
    ShareMenuCancelListener(ShareMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
