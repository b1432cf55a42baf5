package com.pelnevex.book.common;

/**
 * The app's screens, under the name the style forms use: the ActivityStack.
 */
public final class AppActivityManager {
    private AppActivityManager() {
    }

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }
}
