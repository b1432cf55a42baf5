package com.pelnevex.book.common.widget.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs a dialog's clicks on the main thread: a button message (what is the button, obj its
 * listener) calls the listener; message 1 (obj the dialog) dismisses the dialog.
 */
final class DismissHandler extends Handler {
    private final WeakReference<DialogInterface> dialog;

    DismissHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case DialogInterface.BUTTON_POSITIVE:
        case DialogInterface.BUTTON_NEGATIVE:
        case DialogInterface.BUTTON_NEUTRAL:
            ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
            break;
        case 1:
            ((DialogInterface) msg.obj).dismiss();
            break;
        default:
            break;
        }
    }
}
