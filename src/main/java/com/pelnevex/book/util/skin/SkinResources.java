package com.pelnevex.book.util.skin;

import android.app.Activity;

/**
 * The skin as a screen sees it: its name when the screen was styled, and the release of the
 * resources when the screen goes.
 */
public final class SkinResources {
    private SkinResources() {
    }

    public static String getSkinName() {
        return ResourceCleaner.getSkinName();
    }

    public static void release(Activity activity) {
        ResourceCleaner.release(activity);
    }
}
