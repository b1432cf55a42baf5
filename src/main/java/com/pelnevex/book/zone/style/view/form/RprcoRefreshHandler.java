/*
 * Created with the no-argument Handler constructor, so its messages are handled on the looper of
 * the thread that builds it. That is where the owner's refresh then runs.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * Any message, whatever its what or content, triggers owner.refresh().
 */
final class RprcoRefreshHandler extends Handler {

    final MockTabRprcoFormView owner;

    private final LinearLayout layout;

    RprcoRefreshHandler(MockTabRprcoFormView owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.refresh();
    }
}
