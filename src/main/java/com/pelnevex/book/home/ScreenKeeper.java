package com.pelnevex.book.home;

import android.content.Context;
import android.os.PowerManager;

import com.pelnevex.book.ApplicationInit;

/** Keeps the screen lit while the "screen always on" setting is on. */
public final class ScreenKeeper {
    private static PowerManager.WakeLock wakeLock;

    private ScreenKeeper() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void start() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ApplicationInit.appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "pelnevex:screen");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public static synchronized void stop() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
