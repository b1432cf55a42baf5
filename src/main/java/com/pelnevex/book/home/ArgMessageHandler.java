/*
 * Passes each message's arg1 value, with the stored ShuCheng, to ShuCheng.handleArgMessage; what
 * and obj are not read.
 */
package com.pelnevex.book.home;

import android.os.Handler;
import android.os.Message;

final class ArgMessageHandler extends Handler {
    final ShuCheng home;
    ArgMessageHandler(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        ShuCheng.handleArgMessage(home, msg.arg1);
    }
}
