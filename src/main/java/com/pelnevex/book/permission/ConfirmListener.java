/*
 * Handles the positive button. A selected checkbox means the user chose not to see the tip again,
 * so the stored flag is set to false; otherwise it is set to true. A null checkbox counts as
 * unselected, and the listener is told afterwards.
 */
package com.pelnevex.book.permission;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确认事件监听
 *
 *
 */
final class ConfirmListener implements DialogInterface.OnClickListener {

    final BaseTip tip;
    final private View checkBox;
    final private TipListener listener;

    ConfirmListener(BaseTip tip, View checkbox, TipListener listener) {
        this.tip = tip;
        this.checkBox = checkbox;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean dontShowAgain = checkBox != null && checkBox.isSelected();
        tip.setShowTip(!dontShowAgain);
        if (listener != null) {
            listener.onConfirm();
        }
    }

}
