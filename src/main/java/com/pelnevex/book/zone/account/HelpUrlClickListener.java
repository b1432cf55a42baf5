/*
 * Handles a tap on the link inside the phone-number hint: it hides the keyboard for the phone
 * input, then runs the login check, which opens the change-account screen once logged in.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class HelpUrlClickListener implements SimpleUrlSpan.OnUrlClickListener {
    final InputPhoneNumberHelpClickListener parent;
    
    
    HelpUrlClickListener(InputPhoneNumberHelpClickListener pa) {
        parent = pa;
    }


    @Override
    public final void onClick(String url, View view) {
        ViewUtils.hideKeyboard(parent.activity.phoneInput);
        LoginChecker.getInstance().checkLogin(parent.activity, new ChangeAccountLoginCallback(this));
    }
}
