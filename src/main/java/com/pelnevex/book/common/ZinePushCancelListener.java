package com.pelnevex.book.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Backing out of the push dialog: as closing it.
 */
final class ZinePushCancelListener implements DialogInterface.OnCancelListener {
    final ZineDialogActivity activity;

    ZinePushCancelListener(ZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
