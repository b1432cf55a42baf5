package com.pelnevex.booklib.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's live activities. */
public final class ActivityRegistry {

    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    private ActivityRegistry() {
    }

    public static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }
}
