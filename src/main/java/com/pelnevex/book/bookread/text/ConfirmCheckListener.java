/*
 * Handles the positive button of the dialog built by ResultMessageHandler. It stores the check
 * view's state as the remember-choice flag, then lets UserStatus proceed.
 */
package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;
import android.view.View;

import com.pelnevex.book.zone.catalog.UserStatus;

final class ConfirmCheckListener implements DialogInterface.OnClickListener {
    final ResultMessageHandler handler;
    private final View checkView;

    ConfirmCheckListener(ResultMessageHandler handler, View checkView) {
        this.handler = handler;
        this.checkView = checkView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null checkView counts as not selected. The flag is stored before proceed runs.
        UserStatus.setRememberChoice((this.checkView != null) && (this.checkView.isSelected()));
        UserStatus.proceed();
    }
}
