/*
 * Dialog key listener that treats the back key as leaving the share menu: it removes managed
 * dialog 0, finishes the activity and consumes the event. Other keys return false so the dialog
 * handles them as usual.
 */
package com.pelnevex.book.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ShareMenuKeyListener implements DialogInterface.OnKeyListener {
    
    final ShareMenuActivity activity;
    
    ShareMenuKeyListener(ShareMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            activity.removeDialog(0);
            activity.finish();
            return true;
        }
        return false;
    }
}
