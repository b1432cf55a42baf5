/*
 * Login callback that, once the user is logged in, opens the stored href from the host activity of
 * the click listener's owner. It holds the listener only to reach that owner.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginCallback;

final class HrefLoginCallback implements LoginCallback {

    final LoginClickListener listener;

    private final String text;

    HrefLoginCallback(LoginClickListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void logined() {
        ViewUtils.openHref(listener.owner.getHostActivity(), text);
    }

}
