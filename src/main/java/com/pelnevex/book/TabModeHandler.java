package com.pelnevex.book;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.setting.power.SavePower;

/** Applies the power-saving brightness when the mode service reports or the mode changes. */
final class TabModeHandler extends Handler {
    final BaseTabActivity activity;

    TabModeHandler(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SavePower.MSG_REFRESH || msg.what == SavePower.MODE_CHANGE) {
            SavePower.getInstance().applyMode(activity, SavePower.getInstance().getCurrentMode());
        }
    }
}
