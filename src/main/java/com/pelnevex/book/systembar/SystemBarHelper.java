package com.pelnevex.book.systembar;

import android.app.Activity;
import android.view.View;

/** The chat screens' entry to SystemBarHelper2. */
public final class SystemBarHelper {
    private SystemBarHelper() {
    }

    public static void setupActivity(Activity activity) {
        SystemBarHelper2.setup(activity);
    }

    public static void apply(View view) {
        SystemBarHelper2.apply(view);
    }

    public static void fitSystemBar(View view) {
        SystemBarHelper2.fitSystemBar(view);
    }
}
