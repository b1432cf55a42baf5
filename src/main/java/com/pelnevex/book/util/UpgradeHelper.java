package com.pelnevex.book.util;

import android.app.Activity;

import com.pelnevex.book.update.UpdateChecker;

/**
 * Starts the app's update check from a store page, with the progress shown, as the about screen
 * does.
 */
public final class UpgradeHelper {
    private UpgradeHelper() {
    }

    public static void startUpgrade(Activity activity) {
        UpdateChecker checker = UpdateChecker.newInstance(activity, true, true);
        if (checker != null) {
            checker.startCheck();
        }
    }
}
