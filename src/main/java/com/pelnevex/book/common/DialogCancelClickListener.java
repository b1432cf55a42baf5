/*
 * Closes the dialog activity when its cancel button is tapped, first logging statistics event 62,
 * but only in confirm-only mode.
 */
package com.pelnevex.book.common;

import android.view.View;

import com.pelnevex.book.common.stats.StatisticsLogger;

final class DialogCancelClickListener implements View.OnClickListener {

    final ReZineDialogActivity dialog;

    DialogCancelClickListener(ReZineDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmOnly) {
            StatisticsLogger.onEvent(62);
        }
        dialog.finish();
    }

}
