/*
 * Handles the answer to a permission tip shown by ShuCheng: confirming continues app
 * initialization, while cancelling or pressing Back finishes ShuCheng.
 */
package com.pelnevex.book.home;

import android.view.KeyEvent;

import com.pelnevex.book.permission.TipListener;

final class MainActivityListener implements TipListener {
    final ShuCheng shuCheng;

    MainActivityListener(ShuCheng shuCheng) {
        super();
        this.shuCheng = shuCheng;
    }

    @Override
    public final void onConfirm() {
        shuCheng.initAppAfterCheck();
    }

    @Override
    public final void onCancel() {
        shuCheng.finish();
    }

    @Override
    public final void onKey(int keyCode) {
        // Only the Back key finishes; every other key code is ignored.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                shuCheng.finish();
                break;
            default:
                break;
        }
    }
}
