/*
 * Shows or hides the soft keyboard as the login account field gains or loses focus, reading and
 * setting flags on the shared login activity.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class Account91LoginFocusListener implements View.OnFocusChangeListener {
    final Account91LoginActivity activity;
    
    
    Account91LoginFocusListener(Account91LoginActivity a) {
        activity = a;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!activity.keyboardVisible) {
            // Checking passwordEdit too keeps the keyboard up when focus moves straight to the
            // password field, and accountFocused then records that it was shown.
            if (hasFocus || activity.passwordEdit.hasFocus()) {
                ViewUtils.showKeyboard(view);
                activity.accountFocused = true;
            } else {
                ViewUtils.hideKeyboard(view);
            }
        } 
    }
}
