/*
 * Tip-dialog listener for ShareMenuActivity that finishes the activity on confirm, on cancel and
 * on the back key. Any other key code is ignored and leaves the activity open.
 */
package com.pelnevex.book.share;

import android.view.KeyEvent;

import com.pelnevex.book.permission.TipListener;

final class ShareMenuCallback implements TipListener {
    
    final ShareMenuActivity activity;
    
    ShareMenuCallback(ShareMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

    @Override
    public final void onKey(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            activity.finish();
            break;
        default:
            break;
        }
    }
}
