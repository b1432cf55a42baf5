/*
 * Message 0 finishes the entry activity and queues message 1 for 300 ms later, which closes the
 * share screen; other what values are ignored.
 */
package com.pelnevex.book.wxapi;

import android.os.Handler;
import android.os.Message;

final class DelayedFinishHandler extends Handler {
    
    final WXEntryActivity owner;

    DelayedFinishHandler(WXEntryActivity wxentryactivity) {
        super();
        owner = wxentryactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            owner.finish();
            // Message 1 is queued only after finish(), so the share screen closes after the entry
            // activity.
            sendEmptyMessageDelayed(1, 300);
            break;
        default:
            break;
        case 1:
            WXEntryActivity.closeShareActivity(owner);
            break;
        }
        
    }
}
