package com.pelnevex.book.util;

import android.app.Activity;

/**
 * The RarExtractor under the name the shelf uses.
 */
public final class RarHelper extends RarExtractor {
    private RarHelper() {
    }

    public static void open(Activity activity, String rarPath, String chapterName, BackgroundTask onOpened) {
        extract(activity, rarPath, chapterName, onOpened);
    }
}
