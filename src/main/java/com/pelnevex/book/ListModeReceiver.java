package com.pelnevex.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.setting.power.SavePower;

/** Applies the power mode again when the battery or charging state changes. */
final class ListModeReceiver extends BroadcastReceiver {
    final BaseListActivity activity;

    ListModeReceiver(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            activity.uiHandler.sendEmptyMessage(SavePower.MODE_CHANGE);
        }
    }
}
