package com.pelnevex.book.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closing the push dialog: the item stays in the push list.
 */
final class ZinePushCloseListener implements DialogInterface.OnClickListener {
    final ZineDialogActivity activity;

    ZinePushCloseListener(ZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
