/*
 * Shows a fixed list of toast items whenever any message arrives, on the looper given at
 * construction. The items go to ShowToastNdAction.showToasts on the root activity with no finish
 * callback. If there is no root activity, the message is dropped.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityStack;

import java.util.ArrayList;

final class ShowToastHandler extends Handler {
    private final ArrayList items;
    private final boolean showAsDialog;

    ShowToastHandler(Looper looper, ArrayList items, boolean showAsDialog) {
        super(looper);
        this.items = items;
        this.showAsDialog = showAsDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity activity = ActivityStack.getInstance().findRootActivity();
        if (activity != null) {
            ShowToastNdAction.showToasts(activity, items, showAsDialog, null);
        }
    }
}
