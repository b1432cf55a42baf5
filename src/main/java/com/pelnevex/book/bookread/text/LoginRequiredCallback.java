/*
 * Result callback that starts a login check when its result is Boolean true. It passes the stored
 * auto-scroll flag, position, jump state and request code on to LoginSuccessCallback.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.booklib.parser.ndb.NdbCallback;

final class LoginRequiredCallback extends NdbCallback {
    final TextViewerActivity owner;
    private final boolean autoScroll;
    private final int requestCode;
    private final int position;
    private final int jumpState;

    LoginRequiredCallback(TextViewerActivity owner, boolean autoScroll, int position, int jumpState, int requestCode) {
        this.owner = owner;
        this.autoScroll = autoScroll;
        this.position = position;
        this.jumpState = jumpState;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(Object result) {
        Boolean needLogin = (Boolean) result;
        // A null or false result does nothing, and any result that is not a Boolean makes the cast
        // throw.
        if (needLogin != null && needLogin) {
            LoginChecker.getInstance().checkLogin(this.owner, new LoginSuccessCallback(this, this.autoScroll, this.position, this.jumpState, this.requestCode));
        }
    }
}
