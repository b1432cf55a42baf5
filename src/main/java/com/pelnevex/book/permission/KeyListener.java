/*
 * Passes the key code of every key event from the tip dialog to the listener, for presses and
 * releases alike.
 */
package com.pelnevex.book.permission;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog按键监听
 *
 *
 */
final class KeyListener implements DialogInterface.OnKeyListener {

    final BaseTip tip;
    private final TipListener listener;

    KeyListener(BaseTip tip, TipListener listener) {
        this.tip = tip;
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (listener != null) {
            listener.onKey(keyCode);
        }
        // Returning false leaves the event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
    }

}
