package com.pelnevex.book;

import android.os.IBinder;

import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeClient;

/** Passes the mode service's refresh calls to the list activity's UI handler. */
final class GridItemClickListener implements ModeClient {
    final BaseListActivity activity;

    GridItemClickListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void refresh() {
        activity.uiHandler.sendEmptyMessage(SavePower.MSG_REFRESH);
    }
}
