package com.pelnevex.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The app counts as in the background while the screen is off, and in front again when it is on. */
final class ScreenChangeReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ScreenChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.resetPreferences();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && activity.isEnable()) {
            activity.savePreferences();
        }
    }
}
