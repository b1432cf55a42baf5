/*
 * Runs the application's auto-login on its own thread, and skips it when no application object was
 * given.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.ApplicationInit;

final class InitThread extends Thread {
    private final ApplicationInit app;
    final ShuCheng shuCheng;

    InitThread(ShuCheng shuCheng, ApplicationInit app) {
        super();
        this.shuCheng = shuCheng;
        this.app = app;
    }

    @Override
    public final void run() {
        super.run();
        if (app != null) {
            app.autoLogin();
        }
    }
}
