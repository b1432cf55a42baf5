package com.pelnevex.book.systembar;

import android.app.Activity;
import android.view.View;

/** The chat screens' entry to TranslucentBarHelper. */
public final class SystemBarHelper {
    private SystemBarHelper() {
    }

    public static void setupActivity(Activity activity) {
        TranslucentBarHelper.setup(activity);
    }

    public static void apply(View view) {
        TranslucentBarHelper.apply(view);
    }

    public static void fitSystemBar(View view) {
        TranslucentBarHelper.fitSystemBar(view);
    }
}
