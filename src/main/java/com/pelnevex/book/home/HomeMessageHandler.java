/*
 * Handles only message code 10000, which calls home.loadSessionData; any other code goes to the
 * default Handler behaviour.
 */
package com.pelnevex.book.home;

import android.os.Handler;
import android.os.Message;

final class HomeMessageHandler extends Handler {
    final ShuCheng home;
    HomeMessageHandler(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000: {
                home.loadSessionData();
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
