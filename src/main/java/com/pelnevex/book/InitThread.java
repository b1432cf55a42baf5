package com.pelnevex.book;

import android.webkit.CookieManager;

/**
 * Saves the shared cookie store that onCreate set up, off the main thread, so that the web views
 * and the app's own requests start from the same cookies.
 */
final class InitThread extends Thread {
    final ApplicationInit app;

    InitThread(ApplicationInit app) {
        this.app = app;
    }

    @Override
    public void run() {
        CookieManager.getInstance().flush();
    }
}
