/*
 * Click listener that, unless isClickAllowed drops the tap, runs the login check with a
 * HrefLoginCallback. That callback opens the stored href once the user is logged in.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;

final class LoginClickListener implements View.OnClickListener {

    final StyleAnswerMeFormView owner;

    private final String text;

    LoginClickListener(StyleAnswerMeFormView owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view, keyed by its hash code, are dropped here before any
        // login check starts.
        if (ViewUtils.isClickAllowed(v.hashCode(), 1000)) {
            LoginChecker.getInstance().checkLogin(owner.getHostActivity(),
                    new HrefLoginCallback(this, text));
        }
    }
}
