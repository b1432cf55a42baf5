/*
 * Watches layout height changes on the password screen and sends message 3 to the activity's
 * handler once the bottom edge rises by more than 180dp.
 */
package com.pelnevex.book.zone.account;

import android.os.Message;

import com.pelnevex.book.common.view.KeyboardHeightListener;
import com.pelnevex.book.util.ViewUtils;

final class EditPasswordSizeChangeListener implements KeyboardHeightListener {
    final EditPasswordActivity activity;
    
    
    EditPasswordSizeChangeListener(EditPasswordActivity a) {
        activity = a;
    }
    

    @Override
    public final void onLayoutChanged(int oldBottom, int bottom) {
        // a shrink of more than 180dp means the soft keyboard was shown
        if ( oldBottom - bottom > ViewUtils.dipToPx(180.0F) ) {
            // The message is skipped while handler is null; arg1 carries the earlier bottom, so a
            // drop from 2000 to 1300 at density 2 (threshold 360px) sends arg1 = 2000.
            if (activity.handler != null) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = oldBottom;
                activity.handler.sendMessage(msg);  
            }
        }
    }
}
