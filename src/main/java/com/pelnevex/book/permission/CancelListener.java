/*
 * Reports a click on the negative button to the tip listener. It leaves the stored show flag
 * unchanged, so the tip appears again next time.
 */
package com.pelnevex.book.permission;

import android.content.DialogInterface;

/**
 * 取消事件监听
 *
 *
 */
final class CancelListener implements DialogInterface.OnClickListener {

    final BaseTip tip;
    final private TipListener listener;

    CancelListener(BaseTip tip, TipListener listener) {
        this.tip = tip;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCancel();
        }
    }

}
