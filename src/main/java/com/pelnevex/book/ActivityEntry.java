package com.pelnevex.book;

import android.app.Activity;

/** One screen on an AbstractActivityGroup's stack: its child id and its class. */
public final class ActivityEntry {
    final String name;
    final Class<? extends Activity> activityClass;

    ActivityEntry(String name, Class<? extends Activity> activityClass) {
        this.name = name;
        this.activityClass = activityClass;
    }
}
