package com.pelnevex.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelnevex.book.setting.power.SavePower;

/** Keeps the battery level in percent, and applies the power mode again as it changes. */
final class BatteryReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BatteryReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int remain = scale > 0 ? level * 100 / scale : level;
        if (remain != activity.batteryRemain) {
            activity.batteryRemain = remain;
            activity.slHandler.sendEmptyMessage(SavePower.MODE_CHANGE);
        }
    }
}
