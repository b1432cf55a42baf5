/*
 * Handles the negative button of the ResultMessageHandler dialog. It cancels the dialog, then
 * tells UserStatus to cancel with both flags false.
 */
package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

import com.pelnevex.book.zone.catalog.UserStatus;

final class ZoneCancelListener implements DialogInterface.OnClickListener {
    final ResultMessageHandler handler;

    ZoneCancelListener(ResultMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        UserStatus.cancel(false, false);
    }
}
