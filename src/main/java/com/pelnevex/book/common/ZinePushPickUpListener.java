package com.pelnevex.book.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Picking up the pushed item: it leaves the push list and the screen closes, telling the caller yes.
 */
final class ZinePushPickUpListener implements DialogInterface.OnClickListener {
    final ZineDialogActivity activity;

    ZinePushPickUpListener(ZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!com.pelnevex.book.zone.ZoneItemList.items.isEmpty()) {
            com.pelnevex.book.zone.ZoneItemList.items.remove(0);
        }
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
