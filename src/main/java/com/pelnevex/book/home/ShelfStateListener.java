/*
 * Login-task callback for shelf visibility. When the shelf is shown it refreshes the slide menu
 * and the shelf state; when the shelf is hidden it schedules an init retry only if a user is
 * logged in.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.home.login.LoginTaskBase;

/**
 * 书架状态监听
 */
final class ShelfStateListener extends LoginTaskBase {
    final ShuCheng home;
    ShelfStateListener(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void onShelfShown() {
        home.refreshSlideMenu();
        ShuCheng.refreshShelfState(home);
    }

    @Override
    public final void onShelfHidden() {
        if (AppConfig.getInstance().isLoggedIn()) {
            home.scheduleInitRetry();
        }
    }
}
