package com.pelnevex.book;

import android.os.IBinder;

import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeClient;

/** Passes the mode service's refresh calls to the activity's handler. */
final class ModeSetClient implements ModeClient {
    final BaseActivity activity;

    ModeSetClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void refresh() {
        activity.slHandler.sendEmptyMessage(SavePower.MSG_REFRESH);
    }
}
