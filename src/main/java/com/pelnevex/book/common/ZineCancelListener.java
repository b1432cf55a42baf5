package com.pelnevex.book.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Backing out of the notice: as closing it.
 */
final class ZineCancelListener implements DialogInterface.OnCancelListener {
    final ZineDialogActivity activity;

    ZineCancelListener(ZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
