/*
 * Runs when login completes for a share action and checks AppConfig's login state again. Only a
 * logged-in user goes on to the location permission request for the item; otherwise doNothing is
 * called.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.zone.account.LoginCallback;

final class ShareLoginListener implements LoginCallback {
    private final NdActionUrl item;
    final ShareNdAction action;

    ShareLoginListener(ShareNdAction action, NdActionUrl item) {
        this.action = action;
        this.item = item;
    }

    @Override
    public void logined() {
        if (AppConfig.getInstance().isLoggedIn()) {
            ShareNdAction.requestLocationPermission(action, item);
        } else {
            ShareNdAction.doNothing();
        }
    }
}
