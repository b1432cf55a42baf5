package com.pelnevex.book.home;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {
    final ShuCheng home;
    MainMessageHandler(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message, whatever its what code, goes to home.handleMainMessage.
        home.handleMainMessage(msg);
    }
}
