package com.pelnevex.book.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirming the notice: the screen closes, telling the caller yes.
 */
final class ZineMyZoneListener implements DialogInterface.OnClickListener {
    final ZineDialogActivity activity;

    ZineMyZoneListener(ZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
