package com.pelnevex.book.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closing the notice.
 */
final class ZineCloseListener implements DialogInterface.OnClickListener {
    final ZineDialogActivity activity;

    ZineCloseListener(ZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
